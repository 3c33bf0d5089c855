/*
 * Interface with no members, so it declares no requests.
 */
package com.brademex.floatingyoutube.network

interface GoogleSuggestServices
