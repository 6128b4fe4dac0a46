package com.evnovio.dectonecaller.models.dataBase.imageInfo

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id lets Room assign the key; remotePath is not unique.
 */
@Entity(tableName = TABLE_NAME_IMAGE_INFO)
class ImageInfo (
        @PrimaryKey(autoGenerate = true) val id : Long? = null,
        @ColumnInfo(name = LOCAL_URI) val localUri : String,
        @ColumnInfo(name = REMOTE_PATH) val remotePath : String
)
