/*
 * Reads the bundled language.json asset and, for the device's current locale, resolves a display
 * name for each numeric group id and a pair of strings for each numeric subject id. load() must
 * run before any of the maps are read. It reads the locale once and passes the lowercased language
 * and uppercased country into both parsers. Group names are written into the existing maps in
 * place. Subject names are built in a fresh map that replaces the old one at the end. A parse
 * error in groups stops the remaining groups, while a bad subject entry is only skipped.
 */
package app.daily

import com.ixtafen.util.AssetJsonReader
import ixtafen.com.pixelcoloring.code20.App
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object LocalizedText {
    /**
     * Filled in place by parseGroups, and load does not clear it, so ids missing from a newer file
     * keep their old names.
     */
    val groupNames = HashMap<Int, String>()
    /**
     * Replaced as a whole at the end of parseSubjects, so readers see either the previous map or
     * the complete new one.
     */
    var subjectNames = HashMap<Int, Array<String>>()
        private set
    /**
     * Holds each group's "def" string whatever the locale, or "unknown" when an entry has no
     * "def".
     */
    val defaultNames = HashMap<Int, String>()
    private var version: Int = 0

    fun load() {
        val json = AssetJsonReader.readObject(App.instance, "language.json")
        // optInt gives 0 when "version" is absent.
        version = json.optInt("version")
        // Locale.ROOT keeps case conversion independent of the device locale. Group lookups below
        // match these keys exactly, so the JSON must use keys such as "fr" and "CA" in this case.
        val language = Locale.getDefault().language.lowercase(Locale.ROOT)
        val country = Locale.getDefault().country.uppercase(Locale.ROOT)

        // getJSONObject throws when "group" is missing, and load does not catch it, so subjects
        // would then not be parsed either.
        val groupJson = json.getJSONObject("group")
        parseGroups(groupJson, groupNames, language, country)

        val subjectJson = json.getJSONObject("subject")
        parseSubjects(subjectJson, language, country)
    }

    /**
     * Example: entry {"def":"Color","en":{"def":"Color","GB":"Colour"},"fr":"Couleur"} gives
     * "Couleur" for fr, "Colour" for en/GB, "Color" for en/US and "Color" for de.
     */
    fun parseGroups(jsonObject: JSONObject, map: HashMap<Int, String>, language: String?, country: String?) {
        try {
            val keys = jsonObject.keys()

            while (keys.hasNext()) {
                val key = keys.next()
                val entry = jsonObject.getJSONObject(key)
                // isNull is true both for a missing key and for a JSON null, and either case falls
                // back to the entry's "def".
                val string = if (entry.isNull(language)) {
                    entry.getString("def")

                } else {
                    val value = entry.get(language)
                    if (value is String) {
                        value
                    } else {
                        // Any language value that is not a plain string is read as an object keyed
                        // by country, with its own "def" fallback.
                        val countryNames = value as JSONObject
                        if (countryNames.isNull(country)) {
                            countryNames.getString("def")
                        } else {
                            countryNames.getString(country)
                        }
                    }
                }

                // Group keys must be decimal integer strings.
                val id = key.toInt()
                // Written to defaultNames on every call, whichever map was passed in.
                defaultNames[id] = entry.optString("def", "unknown")
                map[id] = string


            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Each numeric key maps to an object. A language key, matched ignoring case, holds either a
     * [first, second] array or an object of country → array with an optional "def", and a
     * top-level "def" array is the last fallback. Example:
     * {"def":["Sea","Seas"],"fr":{"CA":["Mer","Mers"]}} gives the CA pair for fr/CA, and the outer
     * def for fr/FR or de.
     */
    private fun parseSubjects(obj: JSONObject, language: String, country: String) {
        val subjectNames = HashMap<Int, Array<String?>>()
        val keys = obj.keys()
        val keyIterator = keys
        while (keyIterator.hasNext()) {
            val key = keyIterator.next()
            try {
                val numId = Integer.parseInt(key)
                val jsonObject = obj.optJSONObject(key)
                if (jsonObject != null) {
                    var found = false
                    val langKeys = jsonObject.keys()
                    // Only the first key equal to the language is examined, and every path through
                    // that match ends with a break, found or not.
                    while (true) {
                        if (!langKeys.hasNext()) {
                            break
                        }
                        val langKey = langKeys.next()
                        if (langKey != null && langKey.equals(language, ignoreCase = true)) {
                            val value = jsonObject.opt(langKey)
                            if (value is JSONArray) {

                                // optString with "" turns missing elements into empty strings, so
                                // every stored array has exactly two entries and extra elements
                                // are ignored.
                                subjectNames[numId] = arrayOf<String?>(value.optString(0, ""), value.optString(1, ""))
                                found = true
                                break
                            } else if (value is JSONObject) {
                                val countryKeys = value.keys()
                                while (true) {
                                    if (!countryKeys.hasNext()) {
                                        break
                                    }
                                    val countryKey = countryKeys.next()
                                    if (countryKey != null && countryKey.equals(country, ignoreCase = true)) {
                                        // A matching country whose value is not an array does not
                                        // stop the scan, and later country keys are still tried.
                                        val countryArray = value.optJSONArray(countryKey)
                                        if (countryArray != null) {
                                            subjectNames[numId] = arrayOf<String?>(countryArray.optString(0, ""), countryArray.optString(1, ""))
                                            found = true
                                            break
                                        }
                                    }
                                }
                                if (found) {
                                    break
                                }
                                val langDefault = value.optJSONArray("def")
                                // With neither a country match nor a language "def", found stays
                                // false, so the outer "def" below can still apply.
                                if (langDefault == null) {
                                    break
                                }
                                subjectNames[numId] = arrayOf<String?>(langDefault.optString(0, ""), langDefault.optString(1, ""))
                                found = true
                                break
                            }
                            // The language matched but its value is neither an array nor an
                            // object, so the outer "def" decides.
                            break
                        }
                    }
                    val defaultArray = jsonObject.optJSONArray("def")
                    // Used only when nothing locale-specific was stored. An entry with no usable
                    // value at all is left out of the map.
                    if (defaultArray != null && !found) {
                        subjectNames[numId] = arrayOf<String?>(defaultArray.optString(0, ""), defaultArray.optString(1, ""))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        this.subjectNames = subjectNames as HashMap<Int, Array<String>>

    }
}
