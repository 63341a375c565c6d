// Stand-in for the maker's remote-config SDK (not served): the store of fetched values; none here.
package com.ixtafen.remote_config.store

class ConfigStore
