/*
 * Defines the closed set of screen-cast requests, such as initialising the service, starting or
 * stopping a cast, refreshing the pin code, setting the device name and registering a license, as
 * a sealed class so that a `when` over it can be exhaustive. Every parameter is nullable and
 * defaults to null, so any request can be built with no arguments. The custom `toString` overrides
 * control what appears when a request is logged; `RefreshPincode` leaves out its `deviceName`.
 */
package cn.norvavio.yun.meeting.eshare

sealed class ScreenCastIntent {

    data class InitService(val params: String? = null): ScreenCastIntent()

    data class StartScreenCast(val pinCode: String? = null, val remoteIp: String? = null): ScreenCastIntent() {
        override fun toString(): String {
            return "StartScreenCast(remoteIp=$remoteIp, pinCode=$pinCode)"
        }
    }

    data class StopScreenCast(val pinCode: String? = null, val remoteIp: String? = null): ScreenCastIntent() {
        override fun toString(): String {
            return "StopScreenCast(remoteIp=$remoteIp, pinCode=$pinCode)"
        }
    }

    data class RefreshPincode(val deviceName: String? = null): ScreenCastIntent() {
        override fun toString(): String {
            return "refreshPincode()"
        }
    }

    data class SetDeviceName(val deviceName: String? = null): ScreenCastIntent() {
        override fun toString(): String {
            return "setDeviceName(deviceName=$deviceName)"
        }
    }

    data class RegisterLicense(val license: String? = null): ScreenCastIntent() {
        override fun toString(): String {
            return "registerLicense(license=$license)"
        }
    }

}
