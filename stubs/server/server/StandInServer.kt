// Stand-in for the app's server (its own is not to be had): answers the app's calls on this machine from
// what it is sent and what it keeps in memory. Start: see README.md ("Stand-ins in stubs/").
package server

import androidx.core.app.proto.AccountDel
import androidx.core.app.proto.AdSetting
import androidx.core.app.proto.Common.CommonParams
import androidx.core.app.proto.El
import androidx.core.app.proto.FirstTask
import androidx.core.app.proto.GetAppCfg
import androidx.core.app.proto.GetMarketingRisk
import androidx.core.app.proto.GetPaymentPolicy
import androidx.core.app.proto.GetUinfo
import androidx.core.app.proto.Load
import androidx.core.app.proto.PrePay
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.RewardAdReportDot
import androidx.core.app.proto.RewardAmount
import androidx.core.app.proto.RewardAmountPre
import androidx.core.app.proto.UserLogin
import androidx.core.app.proto.UserVipInfo
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecord
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecordReq
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecordResp
import api.signing.RequestSigner
import app.sync.ApiResponse
import app.sync.Timestamp
import app.sync.responseToJson
import com.google.okhtp3ex.Entry
import com.google.protobuf.Any
import com.google.protobuf.Message
import com.google.protobuf.Parser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import http.ApiCall
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

class StandInServer(port: Int = 0, val store: Store = Store()) {

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url get() = "http://127.0.0.1:${http.address.port}/"

    fun start() = apply { http.createContext("/") { answer(it) }; http.start() }
    fun stop() = http.stop(0)

    private fun answer(ex: HttpExchange) = try {
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst(ApiCall.MESSAGE_HEADER)
        val path = ex.requestURI.path
        val (contentType, bytes) = when {
            type != null -> "application/x-protobuf" to call(type, body, ex.requestHeaders[ApiCall.UNNAMED_HEADER].orEmpty()).toByteArray()
            ex.requestMethod == "GET" && path == "/" -> "application/json" to serverTime().toByteArray()
            ex.requestMethod == "GET" && path.startsWith("/avatar/") -> "image/png" to avatar(path)
            ex.requestMethod == "GET" -> "text/html" to page(path, "Stand-in page for $path.").toByteArray()
            else -> "text/html" to page(path, "Posted: " + escape(String(body))).toByteArray()
        }
        ex.responseHeaders["Content-Type"] = contentType
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    } finally {
        ex.close()
    }

    // The server time, written by the app's own codec (app.sync), seconds as the app reads them
    private fun serverTime() = ApiResponse(200, "ok", Timestamp(System.currentTimeMillis() / 1000)).responseToJson().toString()

    // A user's avatar: a solid square in a colour of its own, 64 px
    private fun avatar(path: String): ByteArray {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(path.hashCode() and 0x7f7f7f); fillRect(0, 0, 64, 64); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun page(path: String, text: String) =
        "<!DOCTYPE html><html><head><title>$path</title></head><body><h1>$path</h1><p>$text</p></body></html>"

    private fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private class Handler<T : Message>(val parser: Parser<T>, val common: (T) -> CommonParams, val run: (T, Store.Account) -> CommonResponse)

    private fun <T : Message> on(parser: Parser<T>, common: (T) -> CommonParams, run: (T, Store.Account) -> CommonResponse) =
        Handler(parser, common, run)

    // Each call the app makes, by the full name of its request message
    private val handlers: Map<String, Handler<*>> = listOf(
        on(GetAppCfg.GetAppCfgRequest.parser(), { it.common }) { _, _ ->
            store.config?.let { ok(GetAppCfg.GetAppCfgResponse.newBuilder().setContent(encrypt(it)).build()) } ?: fail(404, "no config")
        },
        on(AdSetting.GetAdStrategyRequest.parser(), { it.common }) { _, _ ->
            store.strategy?.let { ok(AdSetting.GetAdStrategyResponse.newBuilder().setStrategy(encrypt(it)).build()) } ?: fail(404, "no strategy")
        },
        on(UserLogin.UserLoginReq.parser(), { it.common }) { req, account ->
            if (req.code.isEmpty()) fail(400, "no sign-in code") else { store.login(req.code, account.device); ok(null) }
        },
        on(GetUinfo.GetUserInfoReq.parser(), { it.common }) { _, account ->
            if (account.openid.isEmpty()) fail(401, "not signed in") else ok(
                GetUinfo.GetUserInfoResp.newBuilder().setOpenid(account.openid).setNickname(account.nickname)
                    .setAvatar(url + "avatar/" + account.openid + ".png")
                    .setTaskGold(account.gold).build()
            )
        },
        on(El.GetEcpmLevelReq.parser(), { it.common }) { _, account ->
            ok(El.GetEcpmLevelResp.newBuilder().setLevel(account.level()).build())
        },
        on(Load.LoadReq.parser(), { it.common }) { req, account ->
            account.ecpm = req.ecpm
            ok(Load.LoadResp.newBuilder().setLogined(if (account.openid.isEmpty()) 0 else 1).build())
        },
        on(FirstTask.GetFirstTaskStatusReq.parser(), { it.common }) { _, account ->
            ok(FirstTask.GetFirstTaskStatusResp.newBuilder().setStatus(if (account.tasks == 0) 1 else 0).build())
        },
        on(RewardAmountPre.TaskReportPreRequest.parser(), { it.common }) { req, account ->
            account.pending[req.taskNo] = req.pr
            ok(null)
        },
        on(RewardAmount.TaskReportRequest.parser(), { it.common }) { req, account ->
            val coins = account.reward(req.taskNo, req.pr)
            ok(RewardAmount.RewardAmountResponse.newBuilder().addRd(RewardAmount.RewardDetail.newBuilder().setAmount(coins)).build())
        },
        on(RewardAdReportDot.TaskReportDotRequest.parser(), { it.common }) { _, account ->
            account.adActions++
            ok(null)
        },
        on(GetMarketingRisk.GetMarketingReq.parser(), { it.common }) { _, _ ->
            ok(GetMarketingRisk.GetMarketingResp.getDefaultInstance())
        },
        on(GetPaymentPolicy.GetPaymentPolicyReq.parser(), { it.common }) { _, _ -> ok(null) },
        on(PrePay.PrePayReq.parser(), { it.common }) { req, account ->
            if (account.withdraw(req.amount)) ok(null) else fail(400, "balance too low")
        },
        on(WithdrawalRecordReq.parser(), { it.common }) { req, account ->
            val size = req.pageSize.coerceAtLeast(1)
            val page = account.records.asReversed().drop((req.pageNum.coerceAtLeast(1) - 1) * size).take(size)
            ok(WithdrawalRecordResp.newBuilder().addAllList(page).build())
        },
        // No purchase can be made here: every user is without VIP
        on(UserVipInfo.UserVipInfoReq.parser(), { it.common }) { _, _ ->
            ok(UserVipInfo.UserVipInfoResp.newBuilder().setUserType(4).build())
        },
        on(AccountDel.AccountDelReq.parser(), { it.common }) { _, account ->
            if (store.delete(account)) ok(AccountDel.AccountDelResp.getDefaultInstance()) else fail(404, "no such user")
        },
    ).associateBy { it.parser.parsePartialFrom(ByteArray(0)).descriptorForType.fullName }

    private fun call(type: String, body: ByteArray, unnamedHeaders: List<String>): CommonResponse {
        @Suppress("UNCHECKED_CAST")
        val handler = handlers[type] as Handler<Message>? ?: return fail(404, "unknown call $type")
        val request = try {
            handler.parser.parseFrom(body)
        } catch (e: Exception) {
            return fail(400, "unreadable $type")
        }
        val common = handler.common(request)
        if (common.pkgname.isEmpty()) return fail(400, "no common params")
        // RequestSigner's header: server seconds followed by the 15-character signature of the message
        val signature = unnamedHeaders.firstNotNullOfOrNull { Regex("^\\d+(.{15})$").find(it)?.groupValues?.get(1) }
            ?: return fail(401, "not signed")
        // the signature is checked where the app's signer can run (it needs the app's context)
        val expected = runCatching { RequestSigner.computeSignature(request) }.getOrNull()
        if (expected != null && expected != signature) return fail(401, "bad signature")
        val openid = request.descriptorForType.findFieldByName("openid")?.let { request.getField(it) as String }
            ?: request.descriptorForType.findFieldByName("open_id")?.let { request.getField(it) as String }
        return synchronized(store) { handler.run(request, store.account(openid.orEmpty(), device(common))) }
    }

    private fun device(common: CommonParams) = listOf(common.ldid, common.hid, common.anid, common.oaid).firstOrNull { it.isNotEmpty() } ?: "unknown"

    private fun ok(data: Message?) = CommonResponse.newBuilder().setCode(200).setMsg("ok")
        .apply { if (data != null) setData(Any.pack(data)) }.build()

    private fun fail(code: Int, msg: String) = CommonResponse.newBuilder().setCode(code).setMsg(msg).build()

    companion object {
        /** AES as the app's core.AesCrypto reads it: the key from Entry, its first 16 bytes the IV; Base64. */
        fun encrypt(text: String): String {
            val key = Entry.decode().toByteArray(Charsets.UTF_8)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(key, 0, 16))
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
        }

        fun openidOf(code: String) = "o" + MessageDigest.getInstance("SHA-256").digest(code.toByteArray())
            .joinToString("") { "%02x".format(it) }.take(24)

        // Arguments: the port (8080), then a file holding the ad strategy's JSON (without one: "no strategy")
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer(args.firstOrNull()?.toInt() ?: 8080, Store(strategy = args.getOrNull(1)?.let { java.io.File(it).readText() })).start()
            println("Stand-in server at ${server.url}")
        }
    }
}
