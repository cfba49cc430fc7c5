package app.liveactivity

/** The small icon and accent color that every live activity notification uses. */
class NotificationAppearance(val smallIcon: Int, val accentColor: Int?)
