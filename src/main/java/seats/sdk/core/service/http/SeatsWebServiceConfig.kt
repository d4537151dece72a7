package seats.sdk.core.service.http

import com.norvavio.woa.sdk.net.ServiceConfigurer

/** Client setup of the seats (agent) service, KIMSeatsService: the defaults of the woa services. */
open class SeatsWebServiceConfig : ServiceConfigurer()
