package controller

/** The player screen under the name the widget actions import. */
typealias PlayerController = app.player.PlayerController
