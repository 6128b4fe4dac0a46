@file:JvmName("ImageInfoKt")

package com.evnovio.dectonecaller.models.dataBase.imageInfo

/**
 * The table and column names of ImageInfo.
 */
const val TABLE_NAME_IMAGE_INFO = "imageInfo"
const val LOCAL_URI = "localUri"
const val REMOTE_PATH = "remotePath"
