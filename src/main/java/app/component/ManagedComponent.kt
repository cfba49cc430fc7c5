package app.component

/** Marks a component whose lifetime the app manages; fields of this type are found by reflection. */
interface ManagedComponent
