package app.graph

/** What a session is opened with, handed through to the camera device. */
class SessionRequest
