package com.torlanix

/** A screen's presenter, working for its view V. */
interface BasePresenter<V>
