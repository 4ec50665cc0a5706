package com.quaronia.finevideo.http.header

import androidx.annotation.Keep

/** The body of requests that send no fields of their own, and the base of the request beans. */
@Keep
open class BaseRequestData
