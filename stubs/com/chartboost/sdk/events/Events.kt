// Stand-in for the Chartboost ads SDK (not served by the registries here): what its callbacks are told.
package com.chartboost.sdk.events

class CacheEvent
class ShowEvent
class ClickEvent
class DismissEvent
class ImpressionEvent
class RewardEvent

/** Why an ad could not be cached. */
class CacheError(val code: Code) {
    enum class Code { NO_AD_FOUND }
}

/** Why an ad could not be shown. */
class ShowError(val code: Code) {
    enum class Code { NO_CACHED_AD }
}

/** Why a click could not be handled. */
class ClickError(val code: Code) {
    enum class Code { INTERNAL }
}
