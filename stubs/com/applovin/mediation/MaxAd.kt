// Stand-in for AppLovin's ad SDK (an ad service, not rebuilt): the type of an ad's impression data.
package com.applovin.mediation

interface MaxAd
