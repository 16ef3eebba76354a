// Stand-in for the Play Games client: a signed-in client, with no connection behind it.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
