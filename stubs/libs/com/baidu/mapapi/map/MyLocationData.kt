// Stand-in for Baidu map's MyLocationData (not served): the user's position drawn on the map.
package com.baidu.mapapi.map

class MyLocationData private constructor(val latitude: Double, val longitude: Double, val accuracy: Float) {

    class Builder {
        private var latitude = 0.0
        private var longitude = 0.0
        private var accuracy = 0f

        fun accuracy(accuracy: Float): Builder = apply { this.accuracy = accuracy }

        fun latitude(latitude: Double): Builder = apply { this.latitude = latitude }

        fun longitude(longitude: Double): Builder = apply { this.longitude = longitude }

        fun build(): MyLocationData = MyLocationData(latitude, longitude, accuracy)
    }
}
