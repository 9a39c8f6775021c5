/*
 * Holds the string and resource constants behind the home slider and its galleries. Category
 * folder names are relative paths, and the matching "_FULL" values are full-size URL prefixes. The
 * slider's drawables are listed twice: once as raw resource ids and once wrapped in prebuilt
 * PageFragment pages. sliderItemsPath links a slide's position to the category that opens when the
 * slide is tapped.
 */
package black.wallpapers.hd.data.rest

import black.wallpapers.hd.R
import black.wallpapers.hd.ui.PageFragment

// images

val RISE_OF_THE_MOON = "Rise_of_the_Moon/"
val RISE_OF_THE_MOON_FULL = "http://203.0.113.10/black/full/Rise_of_the_Moon/"
val FLOWERS_SPEAK = "Flowers_Speak/"
val FLOWERS_SPEAK_FULL = "http://203.0.113.10/black/full/Flowers_Speak/"
val MEDUZA_BLACK = "Meduza_Black/"
val MEDUZA_BLACK_FULL = "http://203.0.113.10/black/full/Meduza_Black/"
val DARK_CITIES = "Dark_Cities/"
val DARK_CITIES_FULL = "http://203.0.113.10/wallpapers/black/full/Dark_Cities/"

// test slider images

val sliderListTest = arrayListOf(
  RISE_OF_THE_MOON_FULL + "07.jpg",
  FLOWERS_SPEAK_FULL + "16.jpg",
  MEDUZA_BLACK_FULL + "07.jpg",
  "http://203.0.113.10/black/full/Dark_Cities/1.jpg"
)


// main slider images

val sliderList = arrayListOf(
  R.drawable.slider_1,
  R.drawable.slider_2,
  R.drawable.slider_3,
  R.drawable.slider_4
)

/**
 * Built once at top-level initialization. Each page gets its drawable id as a string with hasClick
 * true, so PageFragment parses that string back to an int for setImageResource. Each page's
 * position selects its entry in sliderItemsPath.
 */
val sliderListFrags = arrayListOf(
  PageFragment.newInstance(R.drawable.slider_1.toString(), 0, true, true),
  PageFragment.newInstance(R.drawable.slider_2.toString(), 1, true, true),
  PageFragment.newInstance(R.drawable.slider_3.toString(), 2, true, true),
  PageFragment.newInstance(R.drawable.slider_4.toString(), 3, true, true)
)

/**
 * Indexed by slide position: slide 0 (slider_1) opens FLOWERS_SPEAK and slide 3 opens
 * RISE_OF_THE_MOON. Reordering this list changes which gallery each slide opens.
 */
val sliderItemsPath = arrayListOf(
  FLOWERS_SPEAK,
  MEDUZA_BLACK,
  DARK_CITIES,
  RISE_OF_THE_MOON
)
