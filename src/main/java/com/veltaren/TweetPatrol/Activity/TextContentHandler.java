/*
 * SAX handler that gathers the character data of a parsed document into the activity's
 * translatedText field.
 */
package com.veltaren.TweetPatrol.Activity;

import org.xml.sax.helpers.DefaultHandler;

class TextContentHandler extends DefaultHandler {
    final TweetDetailActivity activity;


        TextContentHandler(final TweetDetailActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // A parser may deliver text in several chunks, so later chunks are appended and a null
            // field starts the string. The field must be null before parsing, or text from an
            // earlier parse stays in front.
            if (activity.translatedText == null) {
                activity.translatedText = new String(ch, start, length);
            } else {
                activity.translatedText = activity.translatedText + new String(ch, start, length);
            }
        }
    };
