package com.torlanix.retrofit.apiservice;

/** The tracking API; nothing calls it yet. */
public interface TrackService {
}
