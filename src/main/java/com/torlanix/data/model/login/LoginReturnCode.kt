package com.torlanix.data.model.login

class LoginReturnCode
