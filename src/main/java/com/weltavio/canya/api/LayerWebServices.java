package com.weltavio.canya.api;

import c.ac;

import com.weltavio.canya.models.AddNewParticipantBody;
import com.weltavio.canya.models.UpdateIdentityBody;

import e.b.a_2;
import e.b.m;
import e.b.r;
import e.b_2;

import java.util.ArrayList;

/**
 * Paths start with "./", so they resolve against the client's base URL.
 */
public interface LayerWebServices {

    /**
     * The placeholders in braces are filled from the parameters of matching name. The body is a
     * list even for one participant.
     */
    @m(a = "./{app_uuid}/conversations/{conversation_uuid}")
    b_2<ac> addNewParticipant(@r(a = "conversation_uuid") String conversation_uuid,
                              @r(a = "app_uuid") String app_uuid,
                              @a_2 ArrayList<AddNewParticipantBody> body);

    @m(a = "./{app_uuid}/users/{user_id}/identity")
    b_2<ac> updateIdentity(@r(a = "user_id") String user_id,
                              @r(a = "app_uuid") String app_uuid,
                              @a_2 ArrayList<UpdateIdentityBody> body);

}
