package com.sellelor.log.service;

import com.sellelor.log.upload.BaseResponse;
import com.sellelor.log.upload.FeedbackMailVSecReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 日志服务http接口
 */
public interface ILogHttpService {
  /**
   * 反馈邮件请求
   *
   * @param param 请求参数
   * @return 反馈邮件的请求
   */
  @POST("rest/user/feedback/feedbackMailVSec")
  Call<BaseResponse<String>> feedbackMailVSec(@Body FeedbackMailVSecReq param);
}
