/*
 * Downloads, stores and registers one lesson's archive on a background thread. run() maps the day
 * to a lesson and fetches the archive from DataServer. It checks the lessons folder and its free
 * space, then recreates the lesson folder. It writes and unpacks the archive through
 * LessonsRepository, then points that lesson's database day rows at the new folder. Each failed
 * step sends one LessonsRepository error code to result.onError and returns, so a run ends in at
 * most one of onError or onSuccess.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.extended

import com.evnovio.dectonecaller.gui.activities.lessons_old.data.DataServer
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.LessonsRepository.LessonsRepositoryResult
import com.evnovio.dectonecaller.models.dataBase.DataBaseApp
import com.evnovio.dectonecaller.utils.MyLog
import java.io.File
import kotlin.io.deleteRecursively

private const val TAG = "LessonsRepository"
private const val SHOW_LOG = true

/**
 * Started by LessonsRepository.loadLesson; result receives download progress as well as the final
 * outcome.
 */
internal class LessonLoaderThread(private val numberOfDay: Int, private val result: LessonsRepositoryResult):Thread()
{
    /**
     * Three days share one lesson: days 1..3 give lesson 1, 4..6 give 2, 7..9 give 3, and any
     * other day gives -1.
     */
    override fun run()
    {

        // ну надо приспособить день к уроку
        val numberOfLesson = when (numberOfDay)
        {
            in 1..3 -> 1
            in 4..6 -> 2
            in 7..9 -> 3
            else -> -1
        }

        //для первого урока загружаем архив с суффиксом _new
        val nameLesson = if (numberOfLesson == 1) "source" + File.separator + "course" + File.separator + "lesson" + numberOfLesson + "_new.zip" else "source" + File.separator + "course" + File.separator + "lesson" + numberOfLesson + ".zip"

        val zip = DataServer.getStreamOnFileSync(nameLesson) //получаем поток ответа с сервера
        MyLog.d(TAG, "ResponseBody = $zip", SHOW_LOG)

        // A missing stream is reported as a server problem before any folder is touched.
        if (zip == null)
        {
            result.onError(LessonsRepository.ERROR_SERVER_TROUBLE)
            return
        }


        val pathRepository = LessonsRepository.getLessonsPath() //получаю путь до дирриктории с уроками
        if (pathRepository == null)
        {
            result.onError(LessonsRepository.ERROR_FILE_SYSTEM)
            return
        }


        // The archive must fit in 90 percent of the folder's free space: with 1000 MB free, a 950
        // MB archive is refused because 900 < 950.
        val notEnoughSpace = pathRepository.freeSpace * 0.90 < zip.contentLength()
        if (notEnoughSpace)//если свободного места нет в памяти то вернем ошибку
        {
            MyLog.d(TAG, "Нет места на диске", SHOW_LOG)
            result.onError(LessonsRepository.ERROR_NO_FREE_SPACE)
            return
        }


        // Lesson numbers below 10 get a leading zero, so lesson 2 uses folder "02". An existing
        // folder is removed first so no stale files survive the unpack.
        val dirLesson = File(pathRepository, if (numberOfLesson < 10) "0$numberOfLesson" else "" + numberOfLesson)
        if (dirLesson.exists())
        {
            val isDeleteLesson = dirLesson.deleteRecursively()
            MyLog.d(TAG, "Удаление каталога урока = $isDeleteLesson", SHOW_LOG)
            if (!isDeleteLesson)
            {
                result.onError(LessonsRepository.ERROR_FILE_SYSTEM)
                return
            }
        }

        val isCreateLesson = dirLesson.mkdir()
        MyLog.d(TAG, "Создание каталога урока = $isCreateLesson", SHOW_LOG)
        if (!isCreateLesson)
        {
            result.onError(LessonsRepository.ERROR_FILE_SYSTEM)
            return
        }


        val zipFile = File(dirLesson, "tempLesson.zip") //создаю файл в дирректории куда зипую временный урок
        val isResponseWrite = LessonsRepository.writeResponseBodyToDisk(zip, zipFile, result)
        MyLog.d(TAG, "Запись архива = $isResponseWrite", SHOW_LOG)
        if (!isResponseWrite)
        {
            result.onError(LessonsRepository.ERROR_FILE_SYSTEM)
            return
        }

        val isUnZip = LessonsRepository.unZip(zipFile, dirLesson) //разархивируем вр. урок
        MyLog.d(TAG, "Разархивация = $isUnZip", SHOW_LOG)
        // The temporary archive is deleted before the unzip result is checked, so it is gone
        // whether or not extraction worked.
        val isDel = zipFile.delete()
        MyLog.d(TAG, "Удаление архива = $isDel", SHOW_LOG)
        if (!isUnZip)
        {
            result.onError(LessonsRepository.ERROR_FILE_SYSTEM)
            return
        }

        //ну и тут надо переконфигурить записи в уроке
        //получаю записи
        val dao = DataBaseApp.getInstance().lessonDayDao()
        // Lesson n covers days 3n-2 to 3n, so lesson 2 updates days 4 to 6. Each row's dataSource
        // becomes the folder path ending in a separator.
        val daysForUdpate = dao.getDaysBetweenSync(3 * numberOfLesson - 2, 3 * numberOfLesson)
        MyLog.d(TAG, "Получил записей из Базы = " + daysForUdpate.size, SHOW_LOG)
        for (d in daysForUdpate)
        {
            d.dataSource = dirLesson.absolutePath + File.separator
        }
        //теперь обновим записи

        DataBaseApp.getInstance().lessonDayDao().updateListSync(daysForUdpate)

        MyLog.d(TAG, "Урок успешно создан", SHOW_LOG)

        result.onSuccess()


    }
}
