// Stand-in for Chartboost's Helium SDK (not served; an ad service): the type of an impression's data.
package com.chartboost.heliumsdk

class HeliumImpressionData
