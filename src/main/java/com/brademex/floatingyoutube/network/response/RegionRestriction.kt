package com.brademex.floatingyoutube.network.response

/**
 * Read by Gson inside ContentDetails; the app uses none of its fields.
 */
class RegionRestriction
