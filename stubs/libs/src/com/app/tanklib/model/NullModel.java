// Stand-in for the tanklib utility library: the model of a call whose answer carries no data.
package com.app.tanklib.model;

public class NullModel {
}
