/*
 * Places downloaded lesson content on the device and gives paths for lesson videos. loadLesson
 * hands the work to a LessonLoaderThread, which calls getLessonsPath, writeResponseBodyToDisk and
 * unZip in that order. The path helpers use the app's external files folder when external storage
 * is mounted, and the internal files folder otherwise. Outcomes go to a LessonsRepositoryResult,
 * whose onError receives one of the negative codes declared here.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.extended

import android.os.Environment
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.utils.MyLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import okhttp3.ResponseBody

object LessonsRepository
{
    private const val TAG = "LessonsRepository"
    private const val SHOW_LOG = true
    private const val DIR_LESSONS = "lessons"
    private const val DIR_LESSONS_VIDEO = "$DIR_LESSONS/video"
    private const val ZIP_TEMP = "tempLesson.zip"
    // Codes sent to onError: -1 when no stream came from the server, -2 for folder, write or unzip
    // failures, -3 when space is short.
    const val ERROR_SERVER_TROUBLE = -1
    const val ERROR_FILE_SYSTEM = -2
    const val ERROR_NO_FREE_SPACE = -3

    // When driven by loadLesson, all three callbacks run on the loader thread, not on the caller's
    // thread.
    interface LessonsRepositoryResult
    {
        fun onSuccess()
        fun onProgress(progress: Int)
        fun onError(code: Int)
    }

    // Returns at once; the outcome arrives later through result.
    fun loadLesson(numberOfDay: Int, result: LessonsRepositoryResult)
    {
        val thread = LessonLoaderThread(numberOfDay, result)
        thread.start()
    }

    // Builds the path for a day's video, so day 4 gives .../lessons/video/video_4.mp4, creating
    // folders as needed. Returns an empty string if they cannot be made; the file itself is not
    // created.
    fun getFileNameForVideo(numberOfDay: Int): String
    {
        var dir: File? = null
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
        {
            dir = File(ExtApplication.context.getExternalFilesDir(null), DIR_LESSONS_VIDEO)
        }
        else
        {
            dir = File(ExtApplication.context.filesDir, DIR_LESSONS_VIDEO)
        }
        val filePath = dir
        val fileName = "video_$numberOfDay.mp4"
        if (!filePath.exists())
        {
            if (!filePath.mkdirs())
            {
                return ""
            }
        }

        return filePath.absolutePath + "/" + fileName
    }

    // Same as getFileNameForVideo but with the fixed name video_temp.mp4, so every call returns
    // the same path.
    fun getFileNameForVideoTemp(): String
    {
        var directory: File? = null
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
        {
            directory = File(ExtApplication.context.getExternalFilesDir(null), DIR_LESSONS_VIDEO)
        }
        else
        {
            directory = File(ExtApplication.context.filesDir, DIR_LESSONS_VIDEO)
        }
        val filePath = directory
        val fileName = "video_temp.mp4"
        if (!filePath.exists())
        {
            if (!filePath.mkdirs())
            {
                return ""
            }
        }

        return filePath.absolutePath + "/" + fileName
    }

    // mkdir creates only the last level, so null is returned when the lessons folder is missing
    // and cannot be made inside its parent.
    internal fun getLessonsPath(): File?
    {
        var dir: File? = null
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
        {
            dir = File(ExtApplication.context.getExternalFilesDir(null), DIR_LESSONS)
        }
        else
        {
            dir = File(ExtApplication.context.filesDir, DIR_LESSONS)
        }
        val directory = dir
        if (!directory.exists())
        {
            if (!directory.mkdir())
            {
                return null
            }
        }
        return directory
    }

    // Copies the body to file in 4096-byte chunks and reports a percent after each chunk. Returns
    // false on any IOException, including one thrown while closing the streams, which the outer
    // catch handles.
    internal fun writeResponseBodyToDisk(body: ResponseBody, file: File, result: LessonsRepositoryResult): Boolean
    {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        try
        {
            try
            {
                val buffer = ByteArray(4096)
                var read = 0
                var bytesRead = 0L

                val totalBytes = body.contentLength()

                inputStream = body.byteStream()

                outputStream = FileOutputStream(file)

                read = inputStream!!.read(buffer)
                while (read != -1)
                {
                    outputStream!!.write(buffer, 0, read)
                    bytesRead += read
                    // Adding 0.5 rounds to nearest: 2 of 3 bytes gives 66.67 + 0.5 = 67.17,
                    // reported as 67.
                    val progress = (bytesRead * 100.0 / totalBytes + 0.5).toInt()
                    result.onProgress(progress)
                    read = inputStream!!.read(buffer)
                }

                outputStream!!.flush()
                return true

            }
            catch (e: IOException)
            {
                return false
            }
            finally
            {
                if (inputStream != null)
                {
                    inputStream!!.close()
                }
                if (outputStream != null)
                {
                    outputStream!!.close()
                }
            }
        }
        catch (e: IOException)
        {
            return false
        }
    }

    // Extracts entries in stream order under path, copying each file entry in 4096-byte chunks.
    // Returns true only if every entry was written.
    internal fun unZip(zipFile: File, path: File): Boolean
    {
        val zipInputStream = ZipInputStream(FileInputStream(zipFile))
        var zipEntry: ZipEntry? = null
        var bytes = 0

        val buffer = ByteArray(4096)
        var fileOutputStream: FileOutputStream? = null
        try
        {
            zipEntry = zipInputStream.nextEntry
            while (zipEntry != null)
            {
                // Entries are written under path, and missing parent folders are created.
                val outFile = File(path.absolutePath + File.separator + zipEntry.name)
                //не даём записи архива выйти за пределы каталога урока
                if (!outFile.canonicalPath.startsWith(path.canonicalPath + File.separator))
                {
                    // Canonical paths resolve "..", so an entry such as ../x that lands outside
                    // path stops the whole extraction with false. Files already written stay on
                    // disk.
                    zipInputStream.close()
                    return false
                }
                // A directory entry only creates its folder.
                if (zipEntry.isDirectory)
                {
                    outFile.mkdirs()
                    zipInputStream.closeEntry()
                    zipEntry = zipInputStream.nextEntry
                    continue
                }
                // Parent folders are created here for file entries whose folder had no directory
                // entry of its own.
                outFile.parentFile?.mkdirs()
                fileOutputStream = FileOutputStream(outFile)
                bytes = zipInputStream.read(buffer)
                while (bytes != -1)
                {
                    fileOutputStream.write(buffer, 0, bytes)
                    bytes = zipInputStream.read(buffer)
                }
                zipInputStream.closeEntry()
                fileOutputStream.close()
                zipEntry = zipInputStream.nextEntry
            }
            zipInputStream.close()
            return true
        }
        catch (e: IOException)
        {
            // Both streams are closed inside runCatching, so a second failure while closing cannot
            // replace the false result.
            MyLog.d(TAG, e.message ?: "no error message", SHOW_LOG)
            runCatching { fileOutputStream?.close() }
            runCatching { zipInputStream.close() }
            return false
        }
    }

    // Logs the name of each direct child of dir under this object's tag.
    private fun printFilesInDir(dir: File)
    {
        for (file in dir.listFiles())
        {
            MyLog.d(TAG, file.name, SHOW_LOG)
        }
    }
}
