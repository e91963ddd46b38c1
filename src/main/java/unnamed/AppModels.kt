package unnamed

import org.json.JSONObject

/** A release from the update feed, as cached under cached_release. */
data class AppRelease(
    @JvmField val versionCode: Long,
    @JvmField val versionName: String,
    @JvmField val minimumVersionCode: Long,
    @JvmField val apkUrl: String,
    @JvmField val sha256: String,
)

/** The token pair of a signed-in account; expiresAtMs is an absolute wall-clock deadline. */
data class AuthSession(
    @JvmField val accessToken: String,
    @JvmField val refreshToken: String,
    @JvmField val expiresAtMs: Long,
)

/** The account state that bootstrap, log-in and sign-up return, and the bootstrap cache keeps. */
data class SessionState(
    @JvmField val ok: Boolean,
    @JvmField val error: String?,
    @JvmField val auth: AuthSession?,
    @JvmField val device: DeviceQuota,
    @JvmField val account: AccountInfo?,
    @JvmField val plan: PlanInfo?,
    @JvmField val subscription: SubscriptionInfo?,
)

/** This device's free quota and standing. */
data class DeviceQuota(
    @JvmField val deviceId: String,
    @JvmField val status: String,
    @JvmField val freeLimitMb: Int,
    @JvmField val freeUsedMb: Int,
    @JvmField val freeRemainingMb: Int,
    @JvmField val suspicious: Boolean,
    @JvmField val riskReason: String?,
)

/** The signed-in account's details. */
data class AccountInfo(
    @JvmField val userId: String,
    @JvmField val username: String?,
    @JvmField val email: String?,
    @JvmField val status: String,
)

data class PlanInfo(
    @JvmField val code: String,
    @JvmField val name: String,
    @JvmField val tier: String,
    @JvmField val trafficLimitMb: Int?,
    @JvmField val deviceLimit: Int,
    @JvmField val concurrentLimit: Int,
)

data class SubscriptionInfo(
    @JvmField val id: String,
    @JvmField val status: String,
    @JvmField val startsAt: String?,
    @JvmField val endsAt: String?,
    @JvmField val trafficUsedMb: Int,
    @JvmField val trafficQuotaMb: Int?,
)

/** A device bound to the account. */
data class BoundDevice(
    @JvmField val deviceId: String,
    @JvmField val current: Boolean,
    @JvmField val online: Boolean?,
    @JvmField val status: String,
    @JvmField val boundAt: String?,
    @JvmField val lastSeenAt: String?,
    @JvmField val platform: String?,
    @JvmField val appVersion: String?,
    @JvmField val osVersion: String?,
    @JvmField val deviceStatus: String?,
)

/** A reply with ok false or a non-2xx status; the message is the server's error code. */
class ApiException(message: String) : Exception(message)

data class ReferralDetailsResult(
    @JvmField val referralCode: String,
    @JvmField val boundReferral: BoundReferral?,
    @JvmField val invitedCount: Int,
    @JvmField val maxInvitees: Int,
    @JvmField val rewardDaysTotal: Int,
    @JvmField val rewardDaysTotalOverall: Int,
)

/** The referral code this account bound, with its inviter. */
data class BoundReferral(
    @JvmField val type: String,
    @JvmField val code: String,
    @JvmField val displayName: String?,
    @JvmField val status: String,
    @JvmField val firstPaymentBonusEligible: Boolean,
    @JvmField val firstPaymentBonusDays: Int?,
)

/** One page of referral rewards; nextCursor is null on the last page. */
data class ActivityPage(
    @JvmField val items: List<ReferralItem>,
    @JvmField val nextCursor: String?,
)

data class ReferralItem(
    @JvmField val rewardId: String,
    @JvmField val rewardType: String,
    @JvmField val rewardDays: Int,
    @JvmField val status: String,
    @JvmField val grantedAt: String,
    @JvmField val reversedAt: String?,
)

/** The node the server picked for this device, and the plan it serves. */
data class VpnConfig(
    @JvmField val plan: String,
    @JvmField val node: VpnNode,
    @JvmField val freeRemainingMb: Int?,
)

/** A node with its sing-box outbound settings in config. */
data class VpnNode(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val protocol: String,
    @JvmField val host: String,
    @JvmField val port: Int,
    @JvmField val tier: String?,
    @JvmField val config: JSONObject,
    @JvmField val health: NodeHealth?,
)

data class NodeHealth(
    @JvmField val status: String?,
    @JvmField val latencyMs: Int?,
    @JvmField val exitIp: String?,
    @JvmField val countryCode: String?,
    @JvmField val city: String?,
    @JvmField val displayRegion: String?,
    @JvmField val locationKey: String?,
    @JvmField val locationName: String?,
    @JvmField val checkedAt: String?,
)

data class NodesAndLocations(
    @JvmField val nodes: List<AppNode>,
    @JvmField val locations: List<AppLocation>,
)

/** A sing-box configuration built for one node; outboundTag names the node's outbound. */
data class SingBoxConfig(
    @JvmField val json: String,
    @JvmField val outboundTag: String,
    @JvmField val protocolName: String,
    @JvmField val name: String,
)

/** The server's answer to a session report. */
data class VpnReportResult(
    @JvmField val disconnectReason: String?,
    @JvmField val shouldDisconnect: Boolean,
)
