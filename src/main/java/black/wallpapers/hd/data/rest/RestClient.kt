/*
 * Turns the wallpaper server's folder listings into Retrofit calls. createServiceBase puts an
 * OkHttp client, with Constants.TIMEOUT seconds for connect, read and write, under a Retrofit
 * based at Constants.BASE_URL, whose Gson converter parses each JSON list into ImageName objects.
 */
package black.wallpapers.hd.data.rest

import black.wallpapers.hd.data.Constants

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The wallpaper server's folder listings, each a JSON list of {"name": ...}.
 */
interface WallpapersService {
    /**
     * The path is fixed, so every call lists the same thumbnail folder; loadListImagesFull takes
     * its folder on each call instead.
     */
    @GET(Constants.THUMBNAIL)
    fun loadListImagesThumbnails(): Call<ArrayList<ImageName>>

    /**
     * Lists the folder at path, relative to Constants.BASE_URL.
     */
    @GET
    fun loadListImagesFull(@Url path: String): Call<ArrayList<ImageName>>
}

object RestClient {

    fun createServiceBase(): WallpapersService {
        // Each call builds a new client and a new service; nothing here keeps them between calls.
        val client = OkHttpClient.Builder()
            .connectTimeout(Constants.TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(Constants.TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(Constants.TIMEOUT.toLong(), TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(Constants.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WallpapersService::class.java)
    }
}
