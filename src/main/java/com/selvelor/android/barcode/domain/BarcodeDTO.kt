/*
 * Turns a scanned barcode's raw text into payment fields, chosen by its numeric format. For format
 * 256 the text is split into lines and each field is taken by its position. For format 1 the first
 * character picks a version, and fixed character ranges give the IBAN, amount, reference and due
 * date. Unknown formats and versions leave every field empty. All parsing runs in init, so a
 * malformed value makes the constructor throw.
 */
package com.selvelor.android.barcode.domain

import android.annotation.SuppressLint

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.DTO

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

@Keep
data class BarcodeDTO(val format: Int, val rawValue: String):Serializable, DTO {
    /**
     * For format 1 this is the leading digit of the raw text; other formats always get 0.
     */
    val version: Int
    val iban: String
    val amount: String
    val refNum: String
    val dueDate: String
    val bic: String
    val beneficiaryName: String
    val message: String

    init {
        when(format) {
            // QR code
            256 -> {
                version = 0
                // Fields are read by line position: BIC 4, beneficiary 5, IBAN 6, amount 7,
                // reference 9, message 10, due date 11. Lines missing at the end read as empty.
                val values = rawValue.split("\n") + List(12) { "" }
                iban = values[6]
                amount = formatQrCodeAmount(values[7])
                refNum = values[9]
                dueDate = formatQrCodeDueDate(values[11])
                bic = values[4]
                beneficiaryName = values[5]
                message = values[10]
            }
            // Code 128
            1 -> {
                // toInt throws when the raw text is empty or starts with a non-digit.
                version = rawValue.substring(0, 1).toInt()
                when (version) {
                    5 -> {
                        // Versions 4 and 5 need at least 54 characters, or substring throws.
                        iban = formatIban(rawValue.substring(1, 17))
                        amount = formatAmount(rawValue.substring(17, 25))
                        refNum = rawValue.substring(25, 48)
                        dueDate = formatDueDate(rawValue.substring(48, 54))
                    }
                    4 -> {
                        iban = formatIban(rawValue.substring(1, 17))
                        amount = formatAmount(rawValue.substring(17, 25))
                        // Version 4 reads the reference from 25 instead, so characters 25 to 27
                        // are skipped and the reference is 20 characters, not 23.
                        refNum = rawValue.substring(28, 48)
                        dueDate = formatDueDate(rawValue.substring(48, 54))
                    }
                    else -> {
                        iban = ""
                        amount = ""
                        refNum = ""
                        dueDate = ""
                    }
                }
                bic = ""
                beneficiaryName = ""
                message = ""
            }
            else -> {
                version = 0
                iban = ""
                amount = ""
                refNum = ""
                dueDate = ""
                bic = ""
                beneficiaryName = ""
                message = ""
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatDueDate(dateInput : String) : String {
        val inSdf = SimpleDateFormat("yyMMdd")
        val outSdf = SimpleDateFormat("d.M.yyyy")
        // Six digits in yyMMdd order become day.month.four-digit year without leading zeros; parse
        // throws ParseException on non-date input.
        return outSdf.format(inSdf.parse(dateInput))
    }

    private fun formatQrCodeAmount(amount: String): String {
        // Drops the first three characters and changes the decimal point to a comma, e.g.
        // "EUR12.50" becomes "12,50".
        return amount.slice(3 until amount.length).replace(".", ",")
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatQrCodeDueDate(date: String): String {
        // Only the text between the first and second '/' is parsed, as yy-MM-dd; with no '/' the
        // due date is empty.
        val t = date.split("/")
        val dueDate = if(t.size >= 2) {
            val inSdf = SimpleDateFormat("yy-MM-dd")
            val outSdf = SimpleDateFormat("d.M.yyyy", Locale.getDefault())
            outSdf.format(inSdf.parse(t[1]))
        } else {
            ""
        }
        return dueDate
    }

    private fun formatAmount(amount: String): String {
        // All but the last two digits are euros, and toInt drops leading zeros: "00012345" gives
        // 123 and cents "45", so "123,45".
        val eur = amount.slice(0..amount.length-3).toInt()
        val cents = amount.slice(amount.length-2 until amount.length)
        return String.format("%d,%s", eur, cents)
    }

    private fun formatIban(iban: String): String {
        return "FI" + iban
    }

    /**
     * True only for the two formats that init parses; the parsed field contents are not checked.
     */
    fun isValid(): Boolean {
        return when (format) {
            1, 256 -> true
            else -> false
        }
    }
}
