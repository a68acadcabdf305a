package com.norvavex.bronline.game.core.utils.payment.model

import com.norvavex.bronline.game.core.extension.empty
import com.google.gson.annotations.SerializedName

data class LegacyBillingPurchaseRequest(

    /**
     * Уникальный номер транзакции
     */
    @SerializedName("system_payment_id")
    val systemPaymentId: String = String.empty(),

    /**
     * id аккаунта игрока, на которого производится пополнение
     */
    @SerializedName("account")
    val account: String = String.empty(),

    /**
     * Способ оплаты
     */
    @SerializedName("payment_method")
    val paymentMethod: String = "google_in_app",

    /**
     * id сервера
     */
    @SerializedName("server")
    val server: Int = 0,

    /**
     * Сумма пополнения
     */
    @SerializedName("summa")
    val summa: String = String.empty(),

    /**
     * Код валюты
     */
    @SerializedName("currency")
    val currency: String = String.empty(),

    @SerializedName("bc")
    val bc: Int = 0,

    /**
     * Источник пополнения игровой или нет
     */
    @SerializedName("source")
    val source: String = "game",

    /**
     * ID продукта
     */
    @SerializedName("product_id")
    val productId: String = String.empty(),

    /**
     * ID игрока
     */
    @SerializedName("player_id")
    val accountId: Int = 0,

    /**
     * AppMetrica Device Id
     */
    @SerializedName("appmetrica_device_id")
    val appmetricaDeviceId: String = String.empty(),

    /**
     * Идентификатор экземпляра приложения Firebase
     */
    @SerializedName("firebase_app_instance_id")
    val firebaseAppInstanceId: String = String.empty(),

    /**
     * ID клиента
     */
    @SerializedName("client_id")
    val clientId: Int,

    /**
     * ttclid TikTok Ads
     */
    @SerializedName("ttclid")
    val ttclid: String = String.empty(),

    /**
     * Adjust ID (adid)
     */
    @SerializedName("adjust_id")
    val adid: String? = null
)
