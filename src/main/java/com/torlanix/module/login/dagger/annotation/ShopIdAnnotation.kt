package com.torlanix.module.login.dagger.annotation

import javax.inject.Qualifier

/** The shop id the login screens are given. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ShopIdAnnotation
