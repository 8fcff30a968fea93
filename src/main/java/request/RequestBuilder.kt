package request

// The request builder and call of the app's one network layer (http)
typealias RequestBuilder = http.RequestBuilder
typealias ApiCall = http.ApiCall
