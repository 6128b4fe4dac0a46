/*
 * Holds one work-schedule entry: a note plus start and finish strings.
 */
package com.evnovio.dectonecaller.server.audiologist

data class AudiologistWorkSchedule (val note: String, val start_at: String, val finish_at: String)
