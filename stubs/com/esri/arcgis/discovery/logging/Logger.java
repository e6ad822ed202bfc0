// Stand-in for the API of the host server program that loads the store (the host cannot be had here).
package com.esri.arcgis.discovery.logging;

public class Logger {
}
