package callbacks

import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel

/** Create answer for a meeting made with a theme and password: the view model joins it. */
class UserServiceRegistry(viewModel: BrimeZoViewModel) : ThirdCreateMeetingCallback(null, viewModel, null, 0)
