/*
 * Turns a scanned QR payload into a typed DTO using lenient Gson parsing and checks it through the
 * DTO's own isValid().
 */
package app.qrcode

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.stream.JsonReader
import com.selvelor.android.qrcode.domain.QRCodeDTO
import java.io.StringReader

object QRCodeParser {
  fun <T : QRCodeDTO> parse(rawValue: String, clazz: Class<T>): T {
    val gson = Gson()
    var dto: T
    try {
      val jsonReader = JsonReader(StringReader(rawValue))
      jsonReader.isLenient = true
      dto = gson.fromJson(jsonReader, clazz)
    } catch (e: JsonParseException) {
      Log.w(QRCodeParser::class.java.simpleName, e)
      // Malformed JSON falls back to an instance built with the no-arg constructor, so no
      // JsonParseException escapes and validate() judges the result.
      dto = clazz.newInstance()
    }
    return dto
  }

  fun <T : QRCodeDTO> validate(qrCode: T): Boolean {
    return qrCode.isValid()
  }

}
