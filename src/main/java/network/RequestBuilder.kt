package network

// The request builder of the app's one network layer (http)
typealias RequestBuilder = http.RequestBuilder
