package com.valteto.merchant.models;

/**
 * One entry of the heat map response (HeatMapMainMaodel.response); the app reads none of its
 * fields, so Gson keeps only the entry itself.
 */
public class HeatItem {
}
