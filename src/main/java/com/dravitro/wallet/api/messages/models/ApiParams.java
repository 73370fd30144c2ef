package com.dravitro.wallet.api.messages.models;

/**
 * Extra parameters that the tests manager adds to a request.
 */
public class ApiParams {
}
