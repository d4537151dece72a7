/*
 * Maps exception simple class names to negative error codes. ExceptionUtil compares a throwable's
 * simpleName with each exception string to choose an entry. E_1001, E_1001_1 and E_1001_2 all
 * share -1001, so a code cannot be traced back to a single exception name. For E_1600,
 * ExceptionUtil reports the HTTP status instead of -1600.
 */
package com.sellelor.common.mvvm.http.exception

enum class ERROR(var code: Int, val exception: String) {

    DEFAULT(-1300,             "Exception"),
    E_1001(-1001,              "TimeoutException"),
    E_1001_1(-1001,            "SocketException"),
    E_1001_2(-1001,            "SocketTimeoutException"),
    E_1002(-1002,              "IOException"),
    E_1003(-1003,              "UnknownHostException"),
    E_1200(-1200,              "SSLException"),
    E_1301(-1301,              "ConnectException"),
    E_1302(-1302,              "CompositeException"),
    E_1400(-1400,              "GnetJsonParseException"),
    E_1401(-1401,              "JSONException"),
    E_1402(-1402,              "ParseException"),
    E_1403(-1403,              "MalformedJsonException"),
    E_1405(-1405,              "JsonParseException"),
    E_1500(-1500,              "EOFException"),
    E_1501(-1501,              "NullPointerException"),
    E_1502(-1502,              "IllegalArgumentException"),
    E_1600(-1600,              "HttpException")
}
