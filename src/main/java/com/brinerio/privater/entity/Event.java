package com.brinerio.privater.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * What the app posts on EventBus: a type, plus a draft text (used as a command such as
 * "refreshUserList") or a conversation.
 */
public class Event {
    private EventType type;
    private Conversation conversation;
    private String draft;

    private Event(Builder builder) {
        this.type = builder.type;
        this.conversation = builder.conversation;
        this.draft = builder.draft;
    }

    public String getDraft() {
        return draft;
    }

    public static class Builder {
        private EventType type;
        private Conversation conversation;
        private String draft;

        public Builder setType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        public Builder setDraft(String draft) {
            this.draft = draft;
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }
}
