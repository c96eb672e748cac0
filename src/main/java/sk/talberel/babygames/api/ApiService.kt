/*
 * Declares one suspending POST of a JSON body to app-data, returning a parsed response.
 */
package sk.talberel.babygames.api

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("app-data")
    suspend fun getAppData(
        @Body jsonObject: JsonObject,
    ): AppData.Response
}
