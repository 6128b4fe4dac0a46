/*
 * Room type converters that store enums by constant name and double arrays as ", "-joined text.
 */
package com.evnovio.dectonecaller.models.dataBase

import androidx.room.TypeConverter
import com.evnovio.dectonecaller.models.dataBase.callInfo.CallInfo.CallType
import com.evnovio.dectonecaller.models.dataBase.profile.Profile.DeviceType
import com.evnovio.dectonecaller.models.dataBase.profile.Profile.TestedEars

class Converters {

    /**
     * valueOf throws on an unknown name, so renaming a constant makes existing rows unreadable.
     */
    @TypeConverter
    fun fromCallType(type:CallType):String = type.name
    @TypeConverter
    fun toCallType(name:String):CallType = CallType.valueOf(name)

    @TypeConverter
    fun fromDoubleArray(array: DoubleArray?): String?{
        return array?.joinToString()
    }
    @TypeConverter
    fun toDoubleArray(data:String?):DoubleArray?{
        if (data == null) return null
        if (data.isEmpty()) return DoubleArray(0)
        val list = data.split(", ")
        val res:DoubleArray = DoubleArray(list.size)
        for (i in 0 until list.size){
            res[i] = list[i].toDouble()
        }
        return res
    }

    @TypeConverter
    fun fromTestedEars(type:TestedEars):String = type.name
    @TypeConverter
    fun toTestedEars(name:String):TestedEars = TestedEars.valueOf(name)

    @TypeConverter
    fun fromDeviceType(type:DeviceType):String = type.name
    @TypeConverter
    fun toDeviceType(name:String):DeviceType = DeviceType.valueOf(name)
}
