/*
 * Builds a binding rule from a JSON object: two optional flags, an optional property name and a
 * list of filter matchers, each pairing a filter string with a target value. Fields are read in
 * order, and an exception stops parsing without being rethrown, so a partial rule is still
 * returned.
 */
package app.rules

import app.util2.FilterMatcher
import org.json.JSONArray
import org.json.JSONObject

class BindRule(val changeValue: Boolean?, val bindProperty: String?,
               val bindOnlyFirst: Boolean, val appendAbTest: Boolean,
               val conditionalValues: ArrayList<FilterMatcher>?) {

    companion object BindRuleParser {
        /**
         * Adds one matcher per filter string, all sharing the entry's value as text; an entry
         * missing either "value" or "filters" adds nothing, and a "filters" value that is neither
         * an array nor a string is skipped.
         */
        private fun parseConditionalFilters(filterObject: JSONObject, selectors: ArrayList<FilterMatcher>) {
            val targetValueObject = filterObject.opt("value") ?: return
            val selectorFilterObjectOrArray = filterObject.opt("filters") ?: return

            if (selectorFilterObjectOrArray is JSONArray) {
                for (i in 0 until selectorFilterObjectOrArray.length()) {
                    val entry = selectorFilterObjectOrArray.getString(i)
                    if(entry != null) {
                        val matcher = FilterMatcher.create(entry, targetValueObject.toString())
                        selectors.add(matcher)
                    }
                }
            } else if (selectorFilterObjectOrArray is String) {
                val entry = selectorFilterObjectOrArray
                val matcher = FilterMatcher.create(entry, targetValueObject.toString())
                selectors.add(matcher)
            }
        }

        fun parse(jsonObject: JSONObject): BindRule {
            // Defaults used when a key is missing or JSON null: null for changeValue and
            // bindProperty, false for the two flags.
            var changeValue: Boolean? = null
            var bindProperty: String? = null
            var bindOnlyFirst: Boolean = false
            var appendAbTest: Boolean = false
            var conditionalValues: ArrayList<FilterMatcher>? = null

            // The first failure ends parsing; values read before it are kept.
            try {
                // isNull is true for both a missing key and an explicit null, so changeValue stays
                // null in both cases and is true or false only when a value is present.
                changeValue = if (!jsonObject.isNull("change_value")) {
                    jsonObject.optBoolean("change_value", false)
                } else null

                bindProperty = if (!jsonObject.isNull("bind_property")) {
                    jsonObject.optString("bind_property")
                } else null

                bindOnlyFirst = if (!jsonObject.isNull("bind_OnlyFirst")) {
                    jsonObject.optBoolean("bind_OnlyFirst")
                } else false

                appendAbTest = if (!jsonObject.isNull("append_AbTest")) {
                    jsonObject.optBoolean("append_AbTest")
                } else false

                // "conditional_Values" may be an array of entry objects, whose non-object elements
                // are skipped, or a single object; any other form leaves conditionalValues null.
                val conditionalValuesObject = jsonObject.opt("conditional_Values")
                if (conditionalValuesObject is JSONArray) {
                    conditionalValues = ArrayList(2)
                    for (i in 0 until conditionalValuesObject.length()) {
                        val valueObj = conditionalValuesObject.optJSONObject(i)
                        if (valueObj != null) {
                            parseConditionalFilters(valueObj, conditionalValues!!)
                        }
                    }
                } else if (conditionalValuesObject is JSONObject) {
                    conditionalValues = ArrayList(1)
                    parseConditionalFilters(conditionalValuesObject, conditionalValues!!)
                }
            } catch (ex: Exception) {}

            return BindRule(changeValue, bindProperty, bindOnlyFirst, appendAbTest, conditionalValues)
        }
    }
}
