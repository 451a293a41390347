package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.cms.CmsTheme;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The CMS API; paths as in WebApiService, under "cms/". */
public interface CmsService {
    @GET("cms/getMainPageCmsTheme")
    Flowable<CmsTheme> getMainPageCmsTheme(@Query("shopId") int shopId, @Query("shopGuid") String shopGuid, @Query("channel") String channel);
}
