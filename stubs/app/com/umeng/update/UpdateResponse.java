// Replaces Umeng update's UpdateResponse (no registry package). Plain stand-in: the stand-in never
// finds an update, so no response carries data.
package com.umeng.update;

public class UpdateResponse {
}
