/*
 * Copies, deletes and opens local files, reporting each outcome as a Boolean instead of throwing.
 * copyFile checks the source and destination, then streams bytes through a 1 KB buffer and logs
 * any exception. deleteFileByPath screens the path text and passes a File to deleteFile, which
 * removes only regular files. openFile wraps the file in an intent, picks its data type through a
 * chain of path checks, and starts an activity with it. The methods share no state and can be
 * called in any order.
 */
package EvteLin

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.placeholder.AppLogger as AppLog
import app.envcheck.StringSearch
import ad.detail.keys.StringTable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object FileUtils {

	@JvmStatic
	fun copyFile(src: File, dest: File, overWrite: Boolean): Boolean {
		// Returns false when the source is not a readable regular file, when the destination
		// exists and overWrite is false, or when any step throws; true only after the copy loop
		// ends.
		try {
			if (!src.exists() || !src.canRead() || !src.isFile) {
				return false
			}
			// Creates only the immediate parent, and mkdir's result is not checked; if the folder
			// is still missing, the FileOutputStream constructor throws and the catch returns
			// false.
			if (!dest.parentFile.exists()) {
				dest.parentFile.mkdir()
			}
			// With overWrite false and an existing destination, the method returns before either
			// file is touched.
			if (dest.exists() && overWrite) {
				dest.delete()
			} else if (dest.exists()) {
				return false
			}
			val input = FileInputStream(src)
			val output = FileOutputStream(dest)
			val buffer = ByteArray(1024)
			var length: Int
			// read gives -1 at end of stream, which ends the loop; the also block keeps the count
			// so only bytes actually read are written, e.g. a 2500-byte file is written as 1024,
			// 1024, then 452.
			while (input.read(buffer).also { length = it } > 0) {
				output.write(buffer, 0, length)
			}
			output.close()
			input.close()
		} catch (e: Exception) {
			// The log message joins the source and destination absolute paths between decoded text
			// pieces and passes the exception to the logger.
			AppLog.error(
				StringTable.decode("", ""),
				StringTable.decode("", "") + src.absolutePath
						+ StringTable.decode("", "") + dest.absolutePath
						+ StringTable.decode("", ""),
				e
			)
			return false
		}
		return true
	}

	fun deleteFile(file: File?): Boolean {
		// Null gives false; a missing file counts as already gone and gives true; an existing
		// directory gives false; otherwise the result of File.delete.
		return if (file == null) false else if (file.exists()) {
			if (file.isFile) {
				file.delete()
			} else false
		} else true
	}

	fun deleteFileByPath(path: String?): Boolean {
		// Null or whitespace-only text gives false before any File is built.
		return if (path == null || path.isBlank()) {
			false
		} else deleteFile(File(path))
	}

	fun openFile(context: Context, url: File): Boolean {
		val uri: Uri = Uri.fromFile(url)
		val intent = Intent(StringTable.decode("", ""))
		// choose the data type by matching the file path
		if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else if (StringSearch.matches("", "", url.toString(), "", "", url.toString(), false, 2, null)) {
			intent.setDataAndType(uri, StringTable.decode("", ""))
		} else {
			// Fallback when no check matches, so the intent always carries the file URI and a
			// type.
			intent.setDataAndType(uri, StringTable.decode("", ""))
		}
		// NEW_TASK allows starting an activity from a non-activity Context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		try {
			context.startActivity(intent)
		} catch (ignored: Exception) {
			// Any launch failure, such as no activity handling the intent, becomes false.
			return false
		}
		return true
	}
}
