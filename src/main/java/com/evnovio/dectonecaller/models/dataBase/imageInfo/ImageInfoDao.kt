/*
 * Room DAO for ImageInfo with blocking insert and delete, which Room rejects on the main thread
 * unless the database allows it, and an observable lookup by remote path.
 */
package com.evnovio.dectonecaller.models.dataBase.imageInfo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ImageInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert ( imageInfo: ImageInfo)

    /**
     * The LiveData emits null while no row has this remote path.
     */
    @Query("SELECT * FROM $TABLE_NAME_IMAGE_INFO WHERE $REMOTE_PATH = :remotePath")
    fun getByRemotePath(remotePath : String) : LiveData<ImageInfo>

    @Delete
    fun delete ( imageInfo: ImageInfo )
}
