/*
 * Retrofit GET to a caller-supplied URL, returning the body as a String.
 */
package com.rs.translate.model;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface Response {

  @GET
  Call<String> groupList(@Url String s);

}
