// Stand-in for io.agora.rtc2.ClientRoleOptions of the Agora RTC SDK 4.x (native, not loadable
// here): the options reported with a role change.
package io.agora.rtc2;

public class ClientRoleOptions {
}
