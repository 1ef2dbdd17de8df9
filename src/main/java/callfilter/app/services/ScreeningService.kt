/*
 * Decides, for each call handed to the service by the telecom framework, whether to reject,
 * silence or allow it, and records what happened. onScreenCall checks in a fixed order: outgoing
 * calls and an active "disable" timer, hidden numbers, number normalisation, the user's own lists,
 * contact-based settings, an online lookup, an optional offline client lookup, the local cache and
 * the prefix data files. The CallRecord it ends with drives the answer: type "1" or "7" rejects
 * and everything else allows. Passive and hybrid modes go through applyModeResponse, which can
 * send an allow response and start AlertService before the normal response is sent. A block also
 * posts a notification, raises a counter and schedules a job, and every screened call is written
 * to the call database. onScreenCall sets the preferences field at the start of each call, and the
 * helpers read it.
 */
package callfilter.app.services

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.PersistableBundle
import android.os.StrictMode
import android.provider.ContactsContract.PhoneLookup
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telephony.PhoneNumberUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import callfilter.app.AskActivity
import callfilter.app.MainActivity
import callfilter.app.addReview_negative
import callfilter.app.receivers.AddBWfromNotification
import callfilter.app.ru.R

import com.google.firebase.crashlytics.FirebaseCrashlytics

import database.CallDbHelper
import database.CallRecord
import database.PrefixFileSearch

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.ConnectException
import java.net.URL
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import notifications.NotificationHelper

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One instance can screen many calls. Both fields live on the instance: preferences is reloaded on
 * every screening, but forcedMode is only ever set to 1 in the code shown and is never reset to 0.
 */
class ScreeningService : CallScreeningService() {

    /**
     * Holds the "Settings" file. Helpers read it with safe calls, so a null value makes each check
     * take the default given after ?: or compare against null.
     */
    private var preferences: SharedPreferences? = null
    //0 - не задан, 1 - принудительно пассивный режим
    private var forcedMode: Int = 0

    /**
     * Returning false tells the platform not to call onRebind when a client binds again later.
     */
    override fun onUnbind(intent: Intent): Boolean {
        return false
    }

    /**
     * Reads "blockCounter" from the "Main" file, using zero (0) when it is missing, and stores the
     * value plus one. For example 4 becomes 5. apply() writes to disk asynchronously.
     */
    private fun incrementBlockCounter() {
        val preferences = getApplicationContext().getSharedPreferences("Main", Context.MODE_PRIVATE)
        val blockCounterEditor = preferences.edit()
        val blockCounterValue = preferences.getInt("blockCounter", zero)

        blockCounterEditor.putInt("blockCounter", blockCounterValue + 1).apply()
    }

    /**
     * Posts the "call blocked" notification only when notifyIfBlocking is true, or when
     * preferences is null. The reason label comes from the third character of typeData, so
     * typeData must be at least three characters long or the indexing throws.
     */
    private fun showBlockNotification(CR: CallRecord) {
        if (preferences?.getBoolean("notifyIfBlocking", true) ?: true) {
            val reason: String
            var notificationText: String
            // For example, "1091" has '9' at index 2 and shows the black-list label. "1000" has
            // '0' there and shows the hidden-number label. Any other character gives an empty
            // reason.
            reason = when (CR.typeData[2].toString()) {
                "0" ->
                    getString(R.string.hiddenNum)

                "1" ->
                    getString(R.string.sCat_1)

                "2" ->
                    getString(R.string.sCat_2)

                "3" ->
                    getString(R.string.sCat_3)

                "4" ->
                    getString(R.string.sCat_4)

                "5" ->
                    getString(R.string.sCat_5)

                "6" ->
                    getString(R.string.sCat_6)

                "7" ->
                    getString(R.string.sCat_7)

                "8" ->
                    getString(R.string.sCat_8)

                "9" ->
                    //BlackList
                    getString(R.string.sScreenBlackList)

                else ->
                    //unknown
                    ""
            }
            // The list comment, if there is one, is appended to the reason and sent to
            // NotificationHelper with the phone.
            notificationText = reason
            // бросить уведомление
            val context = applicationContext

            var categoryName = ""
            // Both "0" and an empty comment count as no comment.
            when (CR.comment) {
                "0" ->
                    categoryName = ""

                "" ->
                    categoryName = ""

                else ->
                    categoryName = CR.comment
            }
            // For example, reason "R" and comment "Work" give "R, Work". With no comment the text
            // is just "R", and it can even be empty.
            if (categoryName != "") {
                notificationText += ", $categoryName"
            }
            val nHelper = NotificationHelper(context, false, 0)
            nHelper.notifyBlocked(CR.phone, notificationText)
        }
    }

    /**
     * Every branch disallows the call and hides it from the call log and the missed-call
     * notification. Only on Q (API 29) and later, where setSilenceCall exists, can muteCalls make
     * the call ring silently instead of being rejected.
     */
    private fun buildRejectResponse(): CallScreeningService.CallResponse {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //проверка на включение закона тишины
            if (preferences?.getBoolean("muteCalls", false) == true) {
                // In mute mode the call is silenced; setRejectCall is not set.
                CallScreeningService.CallResponse.Builder()
                    .setDisallowCall(true)
                    .setSilenceCall(true)
                    .setSkipCallLog(true)
                    .setSkipNotification(true)
                    .build()
            } else {
                // просто отклоняем вызов
                CallScreeningService.CallResponse.Builder()
                    .setDisallowCall(true)
                    .setRejectCall(true)
                    .setSkipCallLog(true)
                    .setSkipNotification(true)
                    .build()
            }
        } else {
            // Below Q the muteCalls setting has no effect, and the call is always rejected.
            CallScreeningService.CallResponse.Builder()
                .setDisallowCall(true)
                .setRejectCall(true)
                .setSkipCallLog(true)
                .setSkipNotification(true)
                .build()
        }
    }

    /**
     * Every flag is false, so the call rings, is logged and produces the usual notification as if
     * it had not been screened.
     */
    private fun buildAllowResponse(): CallScreeningService.CallResponse {
        // Allow the incoming call.
        val response = CallScreeningService.CallResponse.Builder()
            .setDisallowCall(false)
            .setRejectCall(false)
            .setSkipCallLog(false)
            .setSkipNotification(false)
            .build()
        return response
    }

    /**
     * Maps the first character of typeData to a label for applyModeResponse. "0" returns the
     * literal "undef", which makes applyModeResponse do nothing. Unknown codes get the
     * hidden-number label, unlike showBlockNotification, where "0" is the hidden label. For
     * example, "392".take(1) is "3", which gives sCat_3.
     */
    private fun categoryName(cat: String): String {
        return when (cat) {
            "0" -> "undef"
            "1" -> getString(R.string.sCat_1)
            "2" -> getString(R.string.sCat_2)
            "3" -> getString(R.string.sCat_3)
            "4" -> getString(R.string.sCat_4)
            "5" -> getString(R.string.sCat_5)
            "6" -> getString(R.string.sCat_6)
            "7" -> getString(R.string.sCat_7)
            "8" -> getString(R.string.sCat_8)
            "9" -> getString(R.string.sScreenBlackList)
            else -> getString(R.string.hiddenNum)
        }
    }

    /**
     * Acts only for a real reason. In passive mode, or when forcedMode is 1, it alerts and allows
     * whatever the flag. In hybrid mode it does so only for flag 5, which the callers pass for
     * calls they are letting through. Callers still send their own respondToCall right after this
     * returns.
     */
    private fun applyModeResponse(theCallDetails: Call.Details, reason: String, flag: Int, listName: String) {
        if (reason != "undef") {
            // специальный ритуал для пассивного/гибридного режима
            if ((preferences?.getBoolean("passiveMode", false) == true) || (forcedMode == 1)) {
                // reason, flag and listName reach AlertService as the "text", "type" and "who"
                // extras.
                startAlert(this, reason, flag, listName)
                respondToCall(theCallDetails, buildAllowResponse())
            } else if (preferences?.getBoolean("hybridMode", false) == true) {
                if (flag == 5) {
                    startAlert(this, reason, flag, listName)
                    respondToCall(theCallDetails, buildAllowResponse())
                }
            }
        }
    }

    /**
     * Writes a history row with an empty comment. Type 1 gives type "2" with typeData "209"; any
     * other value gives "4" with "409". onScreenCall passes 1 when it blocks a non-contact and 5
     * when it allows a contact. addCall always gets 0 here.
     */
    private fun recordSimpleCall(CR: CallRecord, type: Int) {
        val dbHelper = CallDbHelper(this, 2)

        val clRecord: CallRecord?

        val timeZone = TimeZone.getDefault()
        // The pattern gives day.month.year followed by an unpadded hour and two-digit minutes, so
        // 9:07 is written "9:07" and 21:30 is written "21:30", in the device's zone and locale.
        val targetSdf = SimpleDateFormat("dd.MM.yyyy H:mm", Locale.getDefault())
        targetSdf.timeZone = timeZone
        val currentTime = targetSdf.format(Date())

        if (type == 1) {
            clRecord = CallRecord(CR.phone, currentTime, "", "2", "209")
        } else {
            clRecord = CallRecord(CR.phone, currentTime, "", "4", "409")
        }
        // записываем в БД
        dbHelper.addCall(clRecord, 0)
    }

    /**
     * Copies the record with the current time and keeps its checked flag, may post a question
     * notification, then always calls addCall with the caller's type. Callers pass 0 for a first
     * call and 1 for a repeat within the recent window.
     */
    private fun recordCallWithAsk(CR: CallRecord, type: Int) {
        val dbHelper = CallDbHelper(this, 2)

        val clRecord: CallRecord?

        val timeZone = TimeZone.getDefault()
        val targetSdf = SimpleDateFormat("dd.MM.yyyy H:mm", Locale.getDefault())
        targetSdf.timeZone = timeZone
        val currentTime = targetSdf.format(Date())
        clRecord = CallRecord(CR.phone, currentTime, CR.comment, CR.type, CR.typeData)
        clRecord.checked = CR.checked
        // некрасиво, криво и неоптимально
        // ask
        if ((CR.type != "1") &&
            (CR.type != "5") &&
            (CR.type != "6") &&
            (CR.type != "2") &&
            (CR.type != "4") &&
            (CR.type != "7") &&
            (CR.type != "8")
        ) {
            // The question is asked only for a first call, and only for record types outside 1, 2,
            // 4, 5, 6, 7 and 8, such as the unknown type "0". A null preferences or a missing
            // notAsk still asks.
            if (type == 0 && preferences?.getBoolean("notAsk", false) != true) {
                val context = applicationContext
                val phone = CR.phone
                val mNotifyMgr = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // The platform accepts creating the same channel id again on every question, so no
                // existence check is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationChannel = NotificationChannel("Questions", "Questions", NotificationManager.IMPORTANCE_HIGH)
                    notificationChannel.description = "Questions about unknown numbers"
                    notificationChannel.enableLights(true)
                    notificationChannel.lightColor = Color.RED
                    mNotifyMgr.createNotificationChannel(notificationChannel)
                }
                val questionIntent = Intent(context, AskActivity::class.java)
                questionIntent.putExtra("phone", phone)
                // The question activity and the block activity are different components, so they
                // are separate PendingIntents even with the same request code 0.
                // FLAG_CANCEL_CURRENT replaces an earlier one, so its extras hold the newest
                // phone.
                val questionPendingIntent = PendingIntent.getActivity(
                    context, 0, questionIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val addBlackIntent = Intent(context, addReview_negative::class.java)
                addBlackIntent.putExtra("phone", phone)
                val addBlackPendingIntent: PendingIntent = PendingIntent.getActivity(
                    context, 0,
                    addBlackIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // добавление в белый список по нажатию
                // на уведомление которое предлагает заблокировать номер
                val addWhiteListIntent = Intent(context, AddBWfromNotification::class.java)
                addWhiteListIntent.putExtra("action", "addWhiteList")
                addWhiteListIntent.putExtra("phone", phone)
                // The broadcast uses request code 1 and FLAG_UPDATE_CURRENT, so an existing
                // PendingIntent keeps its identity but gets the new phone extra.
                val addWhiteListPendingIntent: PendingIntent = PendingIntent.getBroadcast(
                    context, 1,
                    addWhiteListIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // уведомление
                val builder = NotificationCompat.Builder(context, "Questions")
                builder.setSmallIcon(R.drawable.ic_help_circle)
                builder.setColor(Color.argb(255, 255, 0, 0))
                // sAskActionTitle is a format string with the phone as its argument.
                val contentText = String.format(context.getString(R.string.sAskActionTitle), phone)
                builder.setContentTitle(contentText)
                builder.setContentText(context.getString(R.string.sAskActionText))
                builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_question))
                builder.setAutoCancel(true)
                // по умолчанию открывается AskActivity
                builder.setContentIntent(questionPendingIntent)
                // кнопки
                builder.addAction(R.drawable.ic_negative, context.getString(R.string.sAskActionBlockButton), addBlackPendingIntent)
                builder.addAction(R.drawable.ic_positive, context.getString(R.string.sAskActionNotBlockButton), addWhiteListPendingIntent)
                // The third button reuses the tap action. The notification is then posted under
                // the fixed id 33, so a newer question replaces the previous one.
                builder.addAction(R.drawable.ic_question, context.getString(R.string.sAskActionMoreButton), questionPendingIntent)
                // final result
                val notification = builder.build()
                // отправить уведомление
                mNotifyMgr.notify(33, notification)
            }
        }
        // записываем в БД
        dbHelper.addCall(clRecord, type)
    }

    /**
     * Asks the remote API about the number and turns the reply into a record. On any failure, or
     * any status other than 200, it returns cR unchanged with checked still false, so the caller
     * falls back to the offline lookups.
     */
    private fun checkOnline(cR: CallRecord, context: Context, listName: String): CallRecord {
        var cRR = cR

        val preferences = context.getSharedPreferences("Security", Context.MODE_PRIVATE)
        val key = preferences?.getString("key", "") ?: ""
        // получаем номер
        val res: String
        val phone = cR.phone
        // phone[0] needs a non-empty number. onScreenCall only gets here with at least two
        // characters.
        res = if (phone[0].toString() == "+") {
            phone.substring(1)
        } else {
            phone
        }

        var controlString2 = ""
        val preferences2 = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
        val ClONmode = preferences2?.getString("clName", "") ?: ""
        val ClONonl = preferences2?.getBoolean("clOnline", false) ?: false
        val api = preferences2?.getString("apiUrl", context.getString(R.string.apiUrl)) ?: ""
        var url: URL
        // With api "A", number "+123" and key "K", the URL is "A123?id=K". When clOnline is set
        // and clName is "L", it becomes "A123?id=K&list=L".
        if (ClONonl && (ClONmode != "")) {
            url = URL(api + res + "?id=" + key + "&list=" + ClONmode)
        } else {
            url = URL(api + res + "?id=" + key)
        }
        val request = Request.Builder()
        request.url(url)
        val requestF = request.build()

        var isOK = false

        // The helper is passed to OkHttpClient.Builder.dns, so host names for this request are
        // resolved through it.
        val nHelper = NotificationHelper(context, 9)
        val clientBu = OkHttpClient.Builder()
        clientBu.dns(nHelper)
        // Connect, write and read are each capped at 600 ms, and callTimeout also caps the whole
        // call at 600 ms. A slow server therefore ends as a failure quickly, without holding up
        // the screening for long.
        clientBu.connectTimeout(600, TimeUnit.MILLISECONDS)
        clientBu.writeTimeout(600, TimeUnit.MILLISECONDS)
        clientBu.readTimeout(600, TimeUnit.MILLISECONDS)
        clientBu.callTimeout(600, TimeUnit.MILLISECONDS)
        val okClient = clientBu.build()
        Log.d("Callfilter__", "HTTP client start")
        try {
            // This holds on every API level that has CallScreeningService. permitAll lets the
            // blocking execute() run on the current thread without StrictMode's network checks.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                StrictMode.setThreadPolicy(policy)

                // The body is read before the status is checked. A non-200 reply still has its
                // text in controlString2, and that text is overwritten with "-1" below.
                val response = okClient.newCall(requestF).execute()
                val rs = response.code
                val rb = response.body

                // A null body becomes "0", which is treated like a "not listed" reply if the
                // status is 200.
                if (rb != null) {
                    controlString2 = rb.string()
                } else {
                    controlString2 = "0"
                }

                Log.d("Callfilter__", "HTTP client: $rs, $controlString2")
                // Only an exact 200 counts as success. Redirect and error codes fall into the
                // failure marker.
                if (rs == 200) {
                    isOK = true
                }
            }
        } catch (e: UnknownHostException) {
            // Each catch only logs, so every exception leaves isOK false and leads to the "-1"
            // marker.
            Log.d("CallFilter", "not OK! UnknownHostException")
        } catch (e: ConnectException) {
            Log.d("CallFilter", "not OK! ConnectException")
        } catch (e: IOException) {
            Log.d("CallFilter", "not OK! IOException")
        } catch (e: Exception) {
            Log.d("CallFilter", "not OK! Exception")
        }
        // пока, по идее хорошим считается то что ответ положительный 200
        if (!isOK) {
            // "-1" means there was no usable reply. The record is returned untouched and
            // unchecked.
            controlString2 = "-1"
        }
        // Any other body is parsed by position, so a successful reply must be at least three
        // characters long. Its first character picks the base type: "1" blocks, and anything else
        // becomes "5".
        if (controlString2 != "0" && controlString2 != "-1") {
            var type = "1"
            if (controlString2[0].toString() != "1") {
                type = "5"
            }
            // typeData becomes char0 + "9" + char2. For example, body "1x2" gives type "1" and
            // typeData "192", and "3x2" gives "5" and "392".
            val type_data = controlString2[0].toString() + "9" + controlString2[2]

            cRR = CallRecord(cR.phone, "", "", type, type_data, "")

            // A '9' in the third position turns the type into "7" (from "1") or "8" (from "5") and
            // puts listName into the comment. For example, "1x9" ends as type "7" with typeData
            // "199".
            if (controlString2[2].toString() == "9") {
                if (type == "1") {
                    type = "7"
                } else {
                    type = "8"
                }
                cRR.type = type
                cRR.comment = listName
            }
            // checked set to true makes onScreenCall skip the offline client lookup and the local
            // lookups.
            cRR.checked = true
        } else if (controlString2 == "0") {
            cRR.checked = true
            cRR.typeData = "090"
        }
        return cRR
    }

    /**
     * Every branch ends in respondToCall, except one. On Q and later, a call whose direction is
     * neither outgoing nor incoming passes all the lookups and reaches the end without a response.
     * Each early return leaves later checks unreached, so the order of the blocks below decides
     * which setting wins.
     */
    override fun onScreenCall(theCallDetails: Call.Details)
    {
        // Reloaded for every call, so setting changes take effect on the next screening.
        preferences = getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE)

        var nHelper = NotificationHelper(this, false, 0)

        nHelper.prepare()
        // проверка на явные причины не блокировать
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // callDirection exists only from Q. Outgoing calls are allowed before any lookup or
            // record is made.
            if (theCallDetails.callDirection == Call.Details.DIRECTION_OUTGOING) {
                respondToCall(theCallDetails,
                    buildAllowResponse()
                )
                return
            }
        }

        // A null handle throws NullPointerException on access, and that is mapped to the marker
        // "hidden", just like an IllegalStateException.
        var phoneNumber = try {
            theCallDetails.handle.schemeSpecificPart
        } catch (e: NullPointerException) {
            "hidden"
        } catch (e: IllegalStateException) {
            "hidden"
        }
        // проверка не на таймер ли
        if ((preferences?.getLong("disable", zero.toLong()) ?: zero.toLong()) > System.currentTimeMillis()) {
            // если включен еще и гибридный то форсим пассивность
            if (preferences?.getBoolean("hybridMode", false) == true) {
                // "disable" is a millisecond deadline. While it is in the future, hybrid mode
                // forces passive behaviour and screening continues; without hybrid the call is
                // allowed at once.
                forcedMode = 1
            } else {
                respondToCall(theCallDetails,
                    buildAllowResponse()
                )
                return
            }
        }
        // если АОН - скрыт и настройка вкл
        if (phoneNumber == "hidden")
        {
            // Blocking hidden numbers is on by default and also when preferences is null, because
            // only an explicit false goes to the allow branch.
            if (preferences?.getBoolean("blockHiddenSet", true) != false) {
                // Type "1" is excluded from questions. typeData "1000" has '0' at index 2, so the
                // notification shows the hidden-number label.
                val CR1 = CallRecord(this.getString(R.string.hiddenNum), "", "", "1", "1000")
                showBlockNotification(CR1)
                recordCallWithAsk(CR1, 0)

                // The reason is never "undef" here, so passive mode alerts and allows. Flag 1
                // means hybrid mode does nothing.
                applyModeResponse(theCallDetails, this.getString(R.string.hiddenNum), 1, "")
                // блок
                respondToCall(theCallDetails, buildRejectResponse())
            } else {
                // ставим в рекорд что скрытый не заблокирован
                recordCallWithAsk(CallRecord(this.getString(R.string.hiddenNum), "", "", "5", "5000"), 0)

                // проверяем, включен ли особый режим
                applyModeResponse(theCallDetails, this.getString(R.string.hiddenNum), 1, "")
                // белый
                respondToCall(theCallDetails, buildAllowResponse())
            }
            return
        }
        // форматируем по E164, потом дополнительно иначе
        var fNumber: String? = PhoneNumberUtils.formatNumberToE164(phoneNumber, this.getString(R.string.defaultCountryIso))
        // formatNumberToE164 returns null when it cannot parse the number for the default country.
        // The fallback keeps digits only, so "12-34" becomes "1234".
        if (fNumber != null) {
            phoneNumber = fNumber
        } else {
            fNumber = phoneNumber.toCharArray().filter { it.isDigit() }.joinToString("")
            phoneNumber = fNumber
        }
        // Numbers shorter than two characters are allowed untouched. This also keeps the phone[0]
        // reads in checkOnline and lookupRecord from seeing an empty string.
        if (phoneNumber.length < 2) {
            respondToCall(theCallDetails,
                buildAllowResponse()
            )
            return
        }

        // проверяем в нашей бд
        var localDBCR = CallRecord(phoneNumber, "", "", "0", "0")

        // In the branches below, localDBCR is still the blank "0"/"0" record unless a first-call
        // branch fills it in.
        val context = applicationContext
        // подключаем БД
        val dbHelper1 = CallDbHelper(context, 1)
        // ищем в БД
        val tempCallRecord = dbHelper1.checkLists(context, phoneNumber, true)
        // если не найдено то дальше
        if (tempCallRecord.listType > 0) {
            // CS holds the matched entry's comment, which the notification shows after the reason.
            val CS = tempCallRecord.comment
            // выбрали: белый или блэк
            if (tempCallRecord.listType == 1) {
                // проверка на повторные вызовы
                if (!isRecentCall(phoneNumber)) {
                    // On a first call the record gets type "1" and typeData "1091". The '9' at
                    // index 2 makes the notification show the black-list label plus the list
                    // comment.
                    localDBCR.comment = CS
                    localDBCR.type = "1"
                    localDBCR.typeData = "1091"
                    showBlockNotification(localDBCR)
                    recordCallWithAsk(localDBCR, 0)
                } else {
                    // A repeat call within the recent window writes the blank record with type 1.
                    // That gives no notification and no question, but the call is still rejected.
                    recordCallWithAsk(localDBCR, 1)
                }
                // Flag 1 means only passive mode, or forcedMode 1, turns this block into an alert
                // and an allow.
                applyModeResponse(theCallDetails, this.getString(R.string.sRecentBlackList), 1, tempCallRecord.comment)
                // вызываем стандартный отбой
                respondToCall(theCallDetails, buildRejectResponse())
            } else
            {
                // проверка на повторные вызовы
                if (!isRecentCall(phoneNumber)) {
                    // Type "5" is in the no-question list, so a white-list call is only recorded.
                    localDBCR.comment = CS
                    localDBCR.type = "5"
                    localDBCR.typeData = "5091"
                    recordCallWithAsk(localDBCR, 0)
                } else {
                    recordCallWithAsk(localDBCR, 1)
                }
                // Flag 5 lets hybrid mode alert for white-list calls as well as passive mode.
                applyModeResponse(theCallDetails, this.getString(R.string.sRecentWhiteList), 5, tempCallRecord.comment)
                // вызываем стандартный allow
                respondToCall(theCallDetails, buildAllowResponse())
            }
            return
        } // финальная точка разветвления
        else {
            // "Block everyone except contacts" applies only when READ_CONTACTS is granted. Without
            // it, screening carries on to the ignoreContacts check and the normal lookups.
            if (preferences?.getBoolean("expectContacts", false) == true)
            {
                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                {
                    if (isContact(this.applicationContext, localDBCR.phone)) {
                        if (preferences?.getBoolean("hideContacts", false) != true) {
                            // With hideContacts set, allowed contact calls leave no history row.
                            recordSimpleCall(localDBCR, 5)
                        }
                        respondToCall(theCallDetails,
                            buildAllowResponse()
                        )
                    } else {
                        // Non-contacts are rejected here without any lookup. Unlike the main path,
                        // no block job is scheduled.
                        if (preferences?.getBoolean("notifyIfBlocking", true) == true) {
                            val nHelper = NotificationHelper(applicationContext, false, 0)
                            nHelper.notifyBlocked(localDBCR.phone, getString(R.string.sBlockAllExpectContacts))
                        }

                        // The history row uses recordSimpleCall type 1, so it is stored as type
                        // "2" with "209" and no question is asked.
                        recordSimpleCall(localDBCR, 1)
                        incrementBlockCounter()
                        respondToCall(theCallDetails,
                            buildRejectResponse()
                        )
                    }
                    // Reached for contacts and non-contacts alike, so the later checks never run
                    // while this mode is active.
                    return
                }
            }

            // Contacts are allowed straight away. Non-contacts, or a missing permission, continue
            // to the online and local lookups.
            if (preferences?.getBoolean("ignoreContacts", false) == true)
            {
                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                {
                    if (isContact(this.applicationContext, localDBCR.phone)) {
                        // после проверки пользуемся моментом и дозаполняем БД
                        if (preferences?.getBoolean("hideContacts", false) != true) {
                            // Type "6" is excluded from questions, and typeData "6091" is stored
                            // for the contact's call.
                            localDBCR.comment = ""
                            localDBCR.type = "6"
                            localDBCR.typeData = "6091"

                            // The row is written with type 0, as a first call, whether or not the
                            // number called recently.
                            recordCallWithAsk(localDBCR, 0)
                        }
                        respondToCall(theCallDetails,
                            buildAllowResponse()
                        )
                        return
                    }
                }
            }
        }

        // =============================================================================================
        var phoneCR = CallRecord(phoneNumber, "", "", "0", "0") // инициализируем
        var subsStatus = false
        val isSubscribed = preferences?.getBoolean("isSubscribed", false)
        if (isSubscribed != null) {
            subsStatus = true
        }
        // Online lookup is on by default, and the clName client name is passed along as the list
        // name.
        val isOnlineMode = preferences?.getBoolean("onlineMode", true) ?: true
        val clientName = preferences?.getString("clName", "") ?: ""
        if (subsStatus && isOnlineMode) {
            // в случае падения сети или если нет ответа
            // нужно делать дальнейшую проверку в локальных базах
            phoneCR = checkOnline(phoneCR, applicationContext, clientName)
        }
        // From here localDBCR holds the online result, or the blank record when the lookup failed
        // or was skipped.
        localDBCR = phoneCR
        // checked is true only after a 200 reply. A definite "not listed" answer therefore also
        // skips the offline lookups.
        if (!phoneCR.checked) {
            // проверка на оффлайн режим ClON
            if (preferences?.getBoolean("clOffline", false) == true) {
                val notificationHelper = NotificationHelper(applicationContext, false, 0)
                val clientName = preferences?.getString("clName", "") ?: ""
                if (clientName != "") {
                    // Only runs with a non-empty client name. Its result replaces the blank
                    // record.
                    localDBCR = notificationHelper.lookupOffline(phoneNumber, clientName)
                }
            }
            // если клон не спарсил ответ то проверим в нашей локальной базе
            if (localDBCR.type == "0") {
                // The cache and prefix files are searched only when the earlier steps left type
                // "0".
                localDBCR = lookupRecord(phoneNumber)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // DIRECTION_INCOMING is checked explicitly. Outgoing calls returned earlier, and other
            // directions skip this whole block.
            if (theCallDetails.callDirection == Call.Details.DIRECTION_INCOMING) {

                // проверка не повторный ли
                if (!isRecentCall(phoneNumber)) {
                    // запись в БД
                    CoroutineScope(Dispatchers.Main).launch {
                        // Launched on the Main dispatcher, so the database write is queued rather
                        // than done inline, and it can run after respondToCall.
                        recordCallWithAsk(localDBCR, 0)
                    }
                    // Types "1" and "7" are the blocking results. Type "7" comes from an online
                    // reply with '9' in the third position.
                    if ((localDBCR.type == "1") || (localDBCR.type == "7")) {
                        // уведомление, счетчик и отложенная отправка
                        CoroutineScope(Dispatchers.Main).launch {
                            showBlockNotification(localDBCR)
                            incrementBlockCounter()
                            // The notification, counter and job are queued together and happen
                            // only on a first blocked call, never on a repeat.
                            scheduleBlockJob(this@ScreeningService, phoneNumber)
                        }
                        // приоритет обработчику режимов
                        applyModeResponse(theCallDetails,
                            categoryName(localDBCR.typeData.take(1)), 1, "")
                        // отклоняем звонок
                        respondToCall(theCallDetails,
                            buildRejectResponse()
                        )
                    } else {
                        // отпускаем
                        applyModeResponse(theCallDetails,
                            categoryName(localDBCR.typeData.take(1)), 5, "")
                        // A record with typeData "0" or "090" maps to "undef", so passive and
                        // hybrid modes stay silent for numbers that no lookup knew.
                        respondToCall(theCallDetails,
                            buildAllowResponse()
                        )
                    }
                } else {
                    // запись повторного вызова
                    CoroutineScope(Dispatchers.Main).launch {
                        // A repeat is recorded with type 1, which skips the question. No
                        // notification, counter or job follows.
                        recordCallWithAsk(localDBCR, 1)
                    }
                    if ((localDBCR.type == "1") || (localDBCR.type == "7")) {
                        // отклоняем звонок
                        respondToCall(theCallDetails,
                            buildRejectResponse()
                        )
                    } else {
                        // отпускаем через 2 сек
                        Thread.sleep(2000)
                        // Reached only after the 2000 ms sleep above, which runs on the screening
                        // thread and delays the allow response for a repeated non-blocking call.
                        applyModeResponse(theCallDetails,
                            categoryName(localDBCR.typeData.take(1)), 5, "")
                        respondToCall(theCallDetails,
                            buildAllowResponse()
                        )
                    }
                }
            }
        } else {
            // Before Q there is no direction check. The decision logic is the same as the incoming
            // branch above.
            if (!isRecentCall(phoneNumber)) {
                // запись в БД
                CoroutineScope(Dispatchers.Main).launch {
                    recordCallWithAsk(localDBCR, 0)
                }
                // Blocking types and side effects are the same as on Q and later.
                if ((localDBCR.type == "1") || (localDBCR.type == "7")) {
                    // уведомление, счетчик и отложенная отправка
                    CoroutineScope(Dispatchers.Main).launch {
                        showBlockNotification(localDBCR)
                        incrementBlockCounter()
                        scheduleBlockJob(this@ScreeningService, phoneNumber)
                    }
                    // приоритет обработчику режимов
                    applyModeResponse(theCallDetails,
                        categoryName(localDBCR.typeData.take(1)), 1, "")
                    // отклоняем звонок
                    respondToCall(theCallDetails,
                        buildRejectResponse()
                    )
                } else {
                    // отпускаем
                    applyModeResponse(theCallDetails,
                        categoryName(localDBCR.typeData.take(1)), 5, "")
                    // As above, "undef" reasons leave the mode handler idle.
                    respondToCall(theCallDetails,
                        buildAllowResponse()
                    )
                }
            } else {
                // запись повторного вызова
                CoroutineScope(Dispatchers.Main).launch {
                    // Repeat calls get the same type 1 record as on Q and later.
                    recordCallWithAsk(localDBCR, 1)
                }
                if ((localDBCR.type == "1") || (localDBCR.type == "7")) {
                    // отклоняем звонок
                    respondToCall(theCallDetails,
                        buildRejectResponse()
                    )
                } else {
                    // отпускаем через 2 сек
                    Thread.sleep(2000)
                    // As on Q and later, this runs after a 2000 ms pause.
                    applyModeResponse(theCallDetails,
                        categoryName(localDBCR.typeData.take(1)), 5, "")
                    respondToCall(theCallDetails,
                        buildAllowResponse()
                    )
                }
            }
        }
    }

    /**
     * Compares the newest RecentCalls timestamp for the number, in epoch seconds, with now. Within
     * 240 seconds counts as recent. For example, 100 seconds ago gives true and 300 seconds ago
     * gives false.
     */
    private fun isRecentCall(phoneNumber: String): Boolean {
        // подключаем БД
        val dbHelper = CallDbHelper(this, 2)
        val db = dbHelper.readableDatabase
        val selectQuery = "SELECT timestamp FROM RecentCalls WHERE phone = ? ORDER BY timestamp DESC LIMIT 1"
        var c: Cursor? = null

        // When there is no row, timestamp stays 1, so now minus 1 is far above 240 and the result
        // is false.
        var timestamp: Int = 1
        try //убеждаемся что обычная функция не даст сбой
        {
            c = db.rawQuery(selectQuery, arrayOf(phoneNumber))
        } catch (e: SQLiteException) {
            // Uses the same comparison with timestamp 1, which is false for any current clock.
            return (System.currentTimeMillis() / 1000).toInt() - timestamp < 240
        }

        // курсор без ошибок
        if (c!!.count == 1) {
            c.moveToFirst()
            timestamp = c.getInt(c.getColumnIndex("timestamp"))
        }
        // The cursor and the database are closed before the comparison, which only needs the
        // extracted Int.
        c.close() //  не забываем закрыть курсор
        db.close() // закрываем

        return (System.currentTimeMillis() / 1000).toInt() - timestamp < 240
    }

    /**
     * Search order: the CallsCache table, then a dddata file picked by the first three digits,
     * then the zzdata file with the longest existing prefix. The first hit wins. With no hit, the
     * blank record is returned with type "0" and typeData "0".
     */
    private fun lookupRecord(phoneNumber: String): CallRecord {
        var CRr = CallRecord(phoneNumber, "", "", "0", "0")
        val context = applicationContext
        // подключаем БД
        val dbHelper = CallDbHelper(context, 0)
        dbHelper.checkDatabase()
        // ищем в БД
        val db = dbHelper.getReadableDatabase()
        // Only the newest cached row for the exact formatted number is read, and only its type and
        // type_data are used.
        val selectQuery = "SELECT * FROM CallsCache WHERE phone = ? ORDER BY timestamp DESC LIMIT 1"
        val tempCallRecord: CallRecord
        var c: Cursor? = null
        var countRecords : Int
        var type : String
        var type_data : String

        try //убеждаемся что обычная функция не даст сбой
        {
            c = db.rawQuery(selectQuery, arrayOf(phoneNumber))
        } catch (e: SQLiteException) {
            // обработчик исключения
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // A null cursor happens only when rawQuery threw, and that exception has already been sent
        // to Crashlytics. It is handled like a cache miss.
        if (c == null) tempCallRecord = CallRecord(phoneNumber, "0", "0", "0", "0", "0")
        else {
            countRecords = c.count
            if (countRecords == 1) {
                c.moveToFirst()
                type = c.getString(c.getColumnIndex("type"))
                type_data = c.getString(c.getColumnIndex("type_data"))
                tempCallRecord = CallRecord(phoneNumber, "0", "", type, type_data, "0")
            } else tempCallRecord = CallRecord(phoneNumber, "0", "0", "0", "0", "0")
        }
        c?.close()
        db.close()

        // A cache hit returns straight away with its type and typeData. A cached type of "0" is
        // treated as a miss.
        if (tempCallRecord.type != "0") {
            CRr.type = tempCallRecord.type
            CRr.typeData = tempCallRecord.typeData
            return CRr
        }
        var selectPhone = phoneNumber
        // Data files are keyed on digits, so a leading '+' is dropped. A number of at least two
        // characters still leaves one or more digits.
        if (phoneNumber[0].toString() == "+") {
            // удаляем "+" из строки
            selectPhone = phoneNumber.substring(1)
        }
        if (selectPhone.length > 1) { // проверяем на всякий случай
            var sPhone: String
            var filesDir = context.getFilesDir().toString()

            // Numbers shorter than 10 digits share dbssn.zdata. Longer ones use db plus the first
            // three digits, so "123456789012" reads dddata/db123.zdata.
            if (selectPhone.length < 10) {
                filesDir += "/dddata/dbssn.zdata"
            } else {
                sPhone = selectPhone.substring(0, 3)
                filesDir += "/dddata/db" + sPhone + ".zdata"
            }

            var fl = File(filesDir)
            // A missing dddata file is not an error. The search goes on to zzdata.
            if (fl.exists()) {
                val dataFile = try {
                    BufferedInputStream(FileInputStream(filesDir), 1024)
                } catch (ex: FileNotFoundException) {
                    // A file that disappears between exists() and opening gives the blank record,
                    // and zzdata is not tried.
                    return CRr
                }
                val newRec = PrefixFileSearch(selectPhone, dataFile, filesDir).findNumber()
                // findNumber returns "0" for a miss. Otherwise its first two characters c0 and c1
                // give typeData c0 + "0" + c1, and type "1" when c0 is '1', else "5". For example
                // "14" gives type "1" and typeData "104".
                if (newRec != "0") {
                    val nType = if (newRec[0].toString() == "1") "1" else "5"

                    return CallRecord(phoneNumber, "", "", nType, newRec[0].toString() + "0" + newRec[1].toString(), "")
                }
            }
            // ищем в zzdata по самому длинному доступному префиксу
            if (selectPhone.length < 10) {
                // Short numbers go straight to zzdata/dbssn.zdata with no existence check, so a
                // missing file goes through the index check below.
                sPhone = "ssn"
                filesDir = context.getFilesDir().toString() + "/zzdata/dbssn.zdata"
            } else {
                // For "123456789012" the candidates are db123456, db12345, db1234 and then db123.
                // The first file that exists is used.
                sPhone = selectPhone.substring(0, 6)
                filesDir = context.getFilesDir().toString() + "/zzdata/db" + sPhone + ".zdata"
                fl = File(filesDir)
                if (!fl.exists()) {
                    sPhone = selectPhone.substring(0, 5)
                    filesDir = context.getFilesDir().toString() + "/zzdata/db" + sPhone + ".zdata"
                    fl = File(filesDir)
                    if (!fl.exists()) {
                        sPhone = selectPhone.substring(0, 4)
                        filesDir = context.getFilesDir().toString() + "/zzdata/db" + sPhone + ".zdata"
                        fl = File(filesDir)
                        if (!fl.exists()) {
                            sPhone = selectPhone.substring(0, 3)
                            // The three-digit name is used without checking it. A missing file is
                            // handled by the catch below.
                            filesDir = context.getFilesDir().toString() + "/zzdata/db" + sPhone + ".zdata"
                        }
                    }
                }
            }
            val dataFile = try {
                BufferedInputStream(FileInputStream(filesDir), 1024)
            } catch (ex: FileNotFoundException) {

                // проверка через индекс: если файл должен быть, но его нет - сообщаем об ошибке БД
                val fName = "db$sPhone.zdata"
                // index.dat lists the expected file names, one per line. A name that is not listed
                // means no data exists for that prefix, and the blank record is returned quietly.
                try {
                    val indexPath = context.getFilesDir().toString() + "/zzdata/index.dat"
                    val idxFile = File(indexPath)
                    val lines = idxFile.readLines()
                    var available = false
                    for (line in lines)
                        if (line == fName) {
                            available = true
                            break
                        }
                    // Only a file that the index lists but that is missing on disk reaches the
                    // error notification. So does an index that cannot be read, because that
                    // exception is swallowed.
                    if (available == false) {
                        return CRr
                    }
                } catch (e: Exception) {
                }

                // The error notification uses the "Errors" channel, is posted under fixed id 44 so
                // repeats replace each other, and opens MainActivity when tapped.
                val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationChannel = NotificationChannel("Errors", "Errors", NotificationManager.IMPORTANCE_DEFAULT)
                    notificationChannel.description = "Errors of the number databases"
                    mNotifyMgr.createNotificationChannel(notificationChannel)
                }

                val intentMain = Intent(context, MainActivity::class.java)
                val pIntentMain = PendingIntent.getActivity(context, 0, intentMain, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                // уведомление
                val builder = NotificationCompat.Builder(context, "Errors")
                builder.setSmallIcon(R.drawable.ic_information_outline)
                builder.setColor(Color.argb(255, 255, 0, 0))
                builder.setContentTitle(context.getString(R.string.sDbErrorTitle))
                builder.setContentText(context.getString(R.string.sDbErrorText))
                builder.setAutoCancel(true)
                // по умолчанию открывается MainActivity
                builder.setContentIntent(pIntentMain)

                // final result
                val notification = builder.build()

                // отправить уведомление
                mNotifyMgr.notify(44, notification)
                // The call is still screened, using the blank record.
                return CRr
            }
            val newRec = PrefixFileSearch(selectPhone, dataFile, filesDir).findNumber()
            if (newRec != "0") {
                val nType = if (newRec[0].toString() == "1") "1" else "5"

                // This uses the same conversion as the dddata hit, for example "52" gives type "5"
                // and typeData "502".
                CRr = CallRecord(phoneNumber, "", "", nType, "" + newRec[0] + "0" + newRec[1], "")
            }
        }
        return CRr
    }

    /**
     * Queries the PhoneLookup filter URI with the URI-encoded number. The result is true when the
     * cursor has at least one row, and false when the provider returns null. Callers check
     * READ_CONTACTS before calling this.
     */
    private fun isContact(context: Context, number: String): Boolean {
        var isContact: Boolean
        val uri = Uri.withAppendedPath(
            PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(number)
        )
        val cursor: Cursor?
        val projection = arrayOf(
            PhoneLookup._ID,
            PhoneLookup.NUMBER,
            PhoneLookup.DISPLAY_NAME
        )
        cursor = context.contentResolver.query(uri, projection, null, null, null)

        if (cursor != null) {
            // moveToFirst returns false for an empty cursor. The finally block closes the cursor
            // even if moveToFirst throws.
            isContact = try {
                cursor.moveToFirst()
            } finally {
                cursor.close()
            }
        } else {
            isContact = false
        }

        return isContact
    }

    companion object {
        /**
         * Used as the default for the integer and long preferences.
         */
        const val zero = 0

        /**
         * Starts AlertService with the reason, flag and list name as extras. From O it uses
         * startForegroundService. Any exception thrown while starting the service is swallowed, so
         * screening continues without the alert.
         */
        public fun startAlert(context: Context, reason: String, flag: Int, listName: String) {
            val alertService = Intent(context, AlertService::class.java)
            if (!"CALL".isBlank()) {
                alertService.putExtra("CALL", "CALL")
                alertService.putExtra("text", reason)
                alertService.putExtra("type", flag)
                alertService.putExtra("who", listName)
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(alertService)
                } else {
                    context.startService(alertService)
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * Schedules BlockNotifierService with the phone, minus any leading '+', and the block time
         * in epoch seconds. It runs once any network is available.
         */
        private fun scheduleBlockJob(service: ScreeningService, phoneNumber: String)
        {
            val timeStamp: Int = (System.currentTimeMillis()/1000).toInt()

            var phone = phoneNumber
            // убираем "+" если есть
            if (phone.startsWith("+")) {
                phone = phone.substring(1)
            }

            val extras = PersistableBundle()
            extras.putString("phone", phone)
            extras.putInt("timestamp", timeStamp)
            // Scheduling again with the same job id replaces a pending job. When several blocks
            // happen before it runs, only the last phone and timestamp are delivered.
            val jobId = 1766

            val jobScheduler = service.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val jobInfo = JobInfo.Builder(jobId, ComponentName(service.getPackageName(), BlockNotifierService::class.java.name))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build()
            jobScheduler.schedule(jobInfo)
        }
    }


}
