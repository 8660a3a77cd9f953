#!/usr/bin/env python3
"""Layouts of the group chat screens (activity/muc): just the views the code looks up or binds,
in the plainest working form. Each node is (tag, id or None, {attrs}, [children]).
Usage: python3 tools/muc_layouts.py (from the repo root); rewrites only the layouts listed here."""
import os

NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'
TEXT = {'android:textColor': '#FF222222'}


def V(tag, vid=None, attrs=None, kids=None, w='wrap_content', h='wrap_content'):
    a = {'android:layout_width': w, 'android:layout_height': h}
    if tag in ('TextView', 'Button', 'CheckBox', 'EditText', 'ToggleButton') or tag.endswith('EditText'):
        a.update(TEXT)
    a.update(attrs or {})
    return (tag, vid, a, kids or [])


def xml(node, depth=0, root=True):
    tag, vid, attrs, kids = node
    pad = '    ' * depth
    lines = [pad + '<' + tag]
    if root:
        lines.append(pad + '    ' + NS)
    if vid:
        lines.append(pad + '    android:id="@+id/%s"' % vid)
    for k, v in attrs.items():
        lines.append(pad + '    %s="%s"' % (k, v))
    if kids:
        lines[-1] += '>'
        for k in kids:
            lines.append(xml(k, depth + 1, False))
        lines.append(pad + '</%s>' % tag)
    else:
        lines[-1] += ' />'
    return '\n'.join(lines)


GONE = {'android:visibility': 'gone'}
VERT = {'android:orientation': 'vertical'}
HORZ = {'android:orientation': 'horizontal', 'android:gravity': 'center_vertical'}
BAR = dict(HORZ, **{'android:background': '#FF3A7BD5'})
WHITE = {'android:textColor': '#FFFFFFFF'}
M, W = 'match_parent', 'wrap_content'


def title_text(vid, text=None, weight=False):
    a = dict(WHITE, **{'android:textSize': '18sp', 'android:padding': '10dp', 'android:singleLine': 'true'})
    if text:
        a['android:text'] = text
    if weight:
        a['android:layout_weight'] = '1'
    return V('TextView', vid, a, w='0dp' if weight else W)


L = {}

# Group chat screen (MultiUserChatActivity, setContentView 0x7f03012a)
L['multi_user_chat_client'] = V('lorvilix.usion.selfview.KeyboardRelativeLayout', 'chat_kyboard_rl',
    {'android:background': '#FFF2F2F2'}, [
    V('LinearLayout', None, VERT, [
        V('LinearLayout', None, BAR, [
            V('ImageButton', None, {'android:src': '@drawable/back', 'android:onClick': 'onClickBack', 'android:contentDescription': '返回'}),
            title_text('mucchat_title', weight=True),
            title_text('mucchat_title_right'),
            V('ToggleButton', 'toggle_speaker', {'android:textOn': '扬声器', 'android:textOff': '听筒', 'android:visibility': 'gone'}),
            V('ImageButton', None, {'android:src': '@drawable/chat_details_button', 'android:onClick': 'onClickRight',
                                    'android:contentDescription': '群设置'}),
        ], w=M),
        V('LinearLayout', 'top_notice_bar', dict(HORZ, **{'android:background': '#FFFFF3C4', 'android:visibility': 'gone'}), [
            V('TextView', 'title_content', {'android:padding': '6dp', 'android:singleLine': 'true'}, w=M),
        ], w=M),
        V('android.support.v4.widget.SwipeRefreshLayout', 'muc_refresh', {'android:layout_weight': '1'}, [
            V('ListView', 'listview_chat', {'android:divider': '@null', 'android:transcriptMode': 'normal'}, w=M, h=M),
        ], w=M, h='0dp'),
        V('TextView', 'text_toast', {'android:background': '#FFFFF3C4', 'android:padding': '6dp', 'android:visibility': 'gone'}, w=M),
        V('LinearLayout', 'chat_bar', VERT, [
            V('LinearLayout', 'chat_foot_bom', dict(HORZ, **{'android:background': '#FFFFFFFF'}), [
                V('ImageButton', 'btn_txt_and_voice', {'android:src': '@drawable/chat_btn_voice', 'android:contentDescription': '语音'}),
                V('EditText', 'edittext_input', {'android:layout_weight': '1', 'android:maxLines': '4', 'android:hint': '输入消息'}, w='0dp'),
                V('com.ixretro.record.usion.RecordButton', 'rb', dict(GONE, **{'android:layout_weight': '1', 'android:text': '按住 说话'}), w='0dp'),
                V('CheckBox', 'check_key', {'android:button': '@drawable/chat_face_toggle'}),
                V('Button', 'btn_send', {'android:text': '发送', 'android:visibility': 'gone'}),
                V('ImageButton', 'imageButton_back', {'android:src': '@drawable/add_icon', 'android:contentDescription': '更多'}),
            ], w=M),
        ], w=M),
        V('LinearLayout', 'copy_and_delete_menu', dict(HORZ, **GONE), [
            V('Button', 'del_Btn', {'android:text': '删除', 'android:layout_weight': '1'}, w='0dp'),
            V('Button', 'revoke_Btn', {'android:text': '取消', 'android:layout_weight': '1'}, w='0dp'),
        ], w=M),
        V('LinearLayout', 'key_view', dict(VERT, **GONE), [
            V('android.support.v4.view.ViewPager', 'chat_pager_key', None, w=M, h='180dp'),
        ], w=M),
        V('GridView', 'functions_grid', dict(GONE, **{'android:numColumns': '4', 'android:background': '#FFFFFFFF'}), w=M),
    ], w=M, h=M),
    V('FrameLayout', 'micro_video_content', dict(GONE, **{'android:background': '#FF000000'}), w=M, h=M),
    # covers the screen while the phone is held to the ear (proximity sensor)
    V('LinearLayout', 'layout_top', dict(GONE, **{'android:background': '#FF000000', 'android:clickable': 'true'}), w=M, h=M),
], w=M, h=M)

# Group chat rows (muc ChatMessageAdapter): the row, its bubble container and status views
def chat_row(left):
    side = 'android:layout_alignParentLeft' if left else 'android:layout_alignParentRight'
    return V('RelativeLayout', None, {'android:padding': '6dp'}, [
        V('TextView', 'tv_time', {'android:layout_centerHorizontal': 'true', 'android:textSize': '12sp', 'android:visibility': 'gone'}),
        V('CheckBox', 'cb_check', dict(GONE, **{'android:layout_below': '@id/tv_time', 'android:layout_alignParentLeft': 'true'})),
        V('ImageView', 'user_image', {'android:layout_below': '@id/tv_time', side: 'true',
                                      'android:src': '@drawable/chat_default_avatar', 'android:contentDescription': '头像'},
          w='@dimen/right_left_image_size', h='@dimen/right_left_image_size'),
        V('TextView', 'label_groupbased_user', {'android:layout_below': '@id/tv_time', 'android:textSize': '12sp',
                                               ('android:layout_toRightOf' if left else 'android:layout_toLeftOf'): '@id/user_image'}),
        V('RelativeLayout', 'rl_bubble', {'android:layout_below': '@id/label_groupbased_user',
                                          ('android:layout_toRightOf' if left else 'android:layout_toLeftOf'): '@id/user_image'}, [
            V('LinearLayout', 'll_chat_item_container', dict(VERT, **{'android:padding': '@dimen/chat_bubble_padding',
                'android:background': '@drawable/chat_bubble_in' if left else '@drawable/chat_bubble_out'})),
            V('TextView', 'text_input', dict(GONE, **{'android:layout_below': '@id/ll_chat_item_container'})),
            V('ImageView', 'iv_readstatus', dict(GONE, **{'android:layout_toRightOf': '@id/ll_chat_item_container',
                'android:src': '@drawable/voice_msg_white_3'})),
        ]),
        V('ImageView', 'iv_userstatus', dict(GONE, **{'android:layout_alignBottom': '@id/rl_bubble',
            ('android:layout_toRightOf' if left else 'android:layout_toLeftOf'): '@id/rl_bubble', 'android:src': '@drawable/voice_msg_white_3'})),
        V('ProgressBar', 'pb_readingstatus', dict(GONE, **{'android:layout_alignBottom': '@id/rl_bubble',
            ('android:layout_toRightOf' if left else 'android:layout_toLeftOf'): '@id/rl_bubble',
            'style': '?android:attr/progressBarStyleSmall'})),
        V('TextView', 'tv_chattime', {'android:layout_below': '@id/rl_bubble', 'android:textSize': '10sp',
            ('android:layout_toRightOf' if left else 'android:layout_toLeftOf'): '@id/user_image'}),
        V('View', 'v_blank', dict(GONE, **{'android:background': '#00000000'}), w=M, h=M),
    ], w=M)

L['chat_list_item_left'] = chat_row(True)
L['chat_list_item_right'] = chat_row(False)
L['chat_sendrcy_card_item'] = V('LinearLayout', None, VERT, [
    V('TextView', None, {'android:text': '邮件', 'android:textSize': '12sp'}),
    V('TextView', 'tv_mailrecvtime', {'android:textSize': '15sp', 'android:maxWidth': '220dp'}),
])
L['chat_item_text_pic'] = V('LinearLayout', None, HORZ, [
    V('ImageView', 'iv_sendPicture', {'android:src': '@drawable/chat_default_avatar', 'android:contentDescription': '名片'},
      w='@dimen/right_left_image_size', h='@dimen/right_left_image_size'),
    V('TextView', 'text_image', {'android:padding': '6dp'}),
])
L['chat_item_email_components'] = V('RelativeLayout', None, None, [
    V('ImageView', 'file_icon2', {'android:src': '@drawable/file_icon_default', 'android:contentDescription': '文件'}),
    V('TextView', 'tv_mailtitle', {'android:layout_toRightOf': '@id/file_icon2', 'android:singleLine': 'true'}),
    V('TextView', 'tv_mailsize', {'android:layout_toRightOf': '@id/file_icon2', 'android:layout_below': '@id/tv_mailtitle', 'android:textSize': '12sp'}),
    V('TextView', 'tv_size', {'android:layout_alignParentRight': 'true', 'android:layout_below': '@id/tv_mailtitle', 'android:textSize': '12sp'}),
    V('ProgressBar', 'pb_progress', {'style': '?android:attr/progressBarStyleHorizontal', 'android:max': '100',
                                     'android:layout_below': '@id/file_icon2'}, w=M),
], w='240dp')
L['chat_location'] = V('LinearLayout', None, VERT, [
    V('ImageView', None, {'android:src': '@drawable/chat_location_map', 'android:contentDescription': '位置'}),
    V('TextView', 'tv_location', {'android:maxWidth': '220dp', 'android:textSize': '13sp'}),
])
L['chat_item_picture'] = V('RelativeLayout', None, None, [
    V('ImageView', 'iv_sendPicture', {'android:adjustViewBounds': 'true', 'android:maxWidth': '160dp', 'android:maxHeight': '160dp',
                                      'android:contentDescription': '图片'}),
    V('TextView', 'tv_loading', {'android:text': '正在加载…', 'android:textSize': '12sp', 'android:visibility': 'gone'}),
])
# voice message text (muc ChatMessageAdapter casts the root to TextView)
L['chat_item_file'] = V('TextView', 'tv_voice', {'android:gravity': 'center_vertical', 'android:minWidth': '60dp'})

L['dialog_chat_operation'] = V('LinearLayout', 'dialog_chat_operation_container', dict(VERT, **{'android:background': '#FFFFFFFF'}), [
    V('TextView', 'dialog_chat_operation_copy', {'android:text': '复制', 'android:padding': '14dp'}, w=M),
    V('TextView', 'dialog_chat_operation_repost', {'android:text': '转发', 'android:padding': '14dp'}, w=M),
    V('TextView', 'dialog_chat_operation_forward', {'android:text': '多选', 'android:padding': '14dp'}, w=M),
    V('TextView', 'dialog_chat_operation_recall', {'android:text': '撤回', 'android:padding': '14dp'}, w=M),
    V('TextView', 'dialog_chat_operation_delete', {'android:text': '删除', 'android:padding': '14dp'}, w=M),
    V('View', None, {'android:background': '#FFDDDDDD'}, w=M, h='1dp'),
], w=M)

# Friend picker of the room creation screens (MucMainActivity, MucInviteCreateRoomActivity)
L['muc_start'] = V('RelativeLayout', 'rootlayout', {'android:background': '#FFFFFFFF'}, [
    V('LinearLayout', None, dict(VERT), [
        V('LinearLayout', None, BAR, [
            V('ImageButton', None, {'android:src': '@drawable/back', 'android:onClick': 'onClickBack', 'android:contentDescription': '返回'}),
            title_text(None, '发起群聊', weight=True),
            V('Button', 'confirm_add_button', {'android:text': '确定', 'android:onClick': 'onClickCreate'}),
        ], w=M),
        V('ListView', 'letterListViewUser', None, w=M, h=M),
    ], w=M, h=M),
    V('lorvilix.usion.activity.muc.view.MyLetterListView', 'reciplist',
      {'android:layout_alignParentRight': 'true', 'android:layout_marginTop': '50dp', 'android:background': '#10000000'}, w='24dp', h=M),
], w=M, h=M)
L['item_invitation_user_list'] = V('LinearLayout', None, VERT, [
    V('TextView', 'contact_row_header', {'android:text': '选择一个群', 'android:padding': '12dp', 'android:visibility': 'gone'}, w=M),
    V('RelativeLayout', 'item_invitation_user_list_rela_search', dict(GONE, **{'android:padding': '6dp'}), [], w=M),
    V('RelativeLayout', 'contact_row_parent', None, [
        V('TextView', 'item_invitation_user_list_textView_alpha', {'android:background': '#FFE8E8E8', 'android:paddingLeft': '10dp'}, w=M),
        V('RelativeLayout', 'contact_row_disclosure', {'android:layout_below': '@id/item_invitation_user_list_textView_alpha',
                                                       'android:padding': '6dp'}, [
            V('ImageView', 'contact_row_avatar', {'android:contentDescription': '头像'}, w='40dp', h='40dp'),
            V('TextView', 'item_invitation_user_list_textView_name', {'android:layout_toRightOf': '@id/contact_row_avatar',
                                                                     'android:layout_centerVertical': 'true', 'android:padding': '8dp'}),
            V('CheckBox', 'item_invitation_user_list_checkBox', {'android:layout_alignParentRight': 'true', 'android:layout_centerVertical': 'true'}),
        ], w=M),
    ], w=M),
], w=M)
L['chat_invite_item'] = V('RelativeLayout', 'content_layout', {'android:padding': '6dp'}, [
    V('RelativeLayout', 'left_layout', None, [
        V('ImageView', 'avarter', {'android:contentDescription': '头像'}, w='@dimen/avarter_size', h='@dimen/avarter_size'),
    ]),
    V('TextView', 'name', {'android:layout_toRightOf': '@id/left_layout', 'android:padding': '4dp'}),
    V('TextView', 'message', {'android:layout_toRightOf': '@id/left_layout', 'android:layout_below': '@id/name',
                              'android:textSize': '12sp', 'android:paddingLeft': '4dp'}),
    V('TextView', 'time', {'android:layout_toLeftOf': '@+id/right_layout', 'android:textSize': '12sp', 'android:visibility': 'gone'}),
    V('RelativeLayout', 'right_layout', {'android:layout_alignParentRight': 'true', 'android:layout_centerVertical': 'true'}, [
        V('CheckBox', 'check_box', {'android:focusable': 'false', 'android:clickable': 'false'}),
    ]),
], w=M)

# Room list (MucRoomListActivity)
L['muc_roomlist'] = V('LinearLayout', None, dict(VERT, **{'android:background': '#FFFFFFFF'}), [
    V('RelativeLayout', None, {'android:background': '#FF3A7BD5', 'android:padding': '4dp'}, [
        V('Button', 'btn_back', {'android:text': '返回', 'android:layout_alignParentLeft': 'true', 'android:layout_centerVertical': 'true'}),
        V('com.lorvilix.view.ClearableEditText', 'edt_search', {'android:layout_toRightOf': '@id/btn_back', 'android:layout_toLeftOf': '@+id/btn_search',
            'android:layout_centerVertical': 'true', 'android:hint': '搜索群组', 'android:singleLine': 'true', 'android:background': '#FFFFFFFF'}, w=M),
        V('ImageButton', 'btn_search', {'android:layout_toLeftOf': '@+id/muc_btn_add', 'android:layout_centerVertical': 'true',
            'android:src': '@android:drawable/ic_menu_search', 'android:contentDescription': '搜索'}),
        V('Button', 'muc_btn_add', {'android:layout_alignParentRight': 'true', 'android:layout_centerVertical': 'true', 'android:text': '+',
                                    'android:visibility': 'gone'}),
    ], w=M),
    V('ListView', 'gulist_listview', None, w=M, h=M),
], w=M, h=M)
L['muc_room_list_item'] = V('RelativeLayout', None, {'android:padding': '8dp'}, [
    V('ImageView', 'avatar', {'android:contentDescription': '群头像'}, w='@dimen/roomlist_avatar_size', h='@dimen/roomlist_avatar_size'),
    V('TextView', 'name', {'android:layout_toRightOf': '@id/avatar', 'android:paddingLeft': '8dp', 'android:textSize': '16sp', 'android:singleLine': 'true'}),
    V('TextView', 'status', {'android:layout_toRightOf': '@id/avatar', 'android:layout_below': '@id/name', 'android:paddingLeft': '8dp',
                             'android:textSize': '12sp', 'android:singleLine': 'true'}),
], w=M)

# Room settings (MucRoomSettingActivity)
def row(label, vid_layout, kids, tag='LinearLayout'):
    return V(tag, vid_layout, dict(HORZ, **{'android:background': '#FFFFFFFF', 'android:padding': '12dp', 'android:layout_marginTop': '1dp'}),
             ([V('TextView', None, {'android:text': label, 'android:layout_weight': '1'}, w='0dp')] if label else []) + kids, w=M)

L['muc_setting'] = V('ScrollView', 'scrollview', {'android:background': '#FFF2F2F2'}, [
    V('LinearLayout', None, VERT, [
        V('LinearLayout', None, BAR, [
            V('ImageButton', None, {'android:src': '@drawable/back', 'android:onClick': 'onClickBack', 'android:contentDescription': '返回'}),
            title_text(None, '群设置', weight=True),
        ], w=M),
        V('CheckBox', 'cbox_block', {'android:padding': '12dp'}, w=M),
        V('GridView', 'muc_set_member_grid', {'android:numColumns': '4', 'android:background': '#FFFFFFFF'}, w=M, h='240dp'),
        row('群聊名称', 'muc_set_search_layout', [V('TextView', 'muc_textview_name')]),
        row('群成员数', None, [V('TextView', 'muc_textview_num')]),
        row('我在本群的昵称', None, [V('TextView', 'muc_textview_owner')]),
        row('置顶聊天', None, [V('CheckBox', 'cbox_top')]),
        row('新消息提醒', None, [V('CheckBox', 'cbox_notify')]),
        row(None, None, [V('TextView', 'muc_textview_clear', {'android:text': '查找聊天记录'}, w=M)]),
        V('RelativeLayout', 'clear_history_layout', {'android:background': '#FFFFFFFF', 'android:padding': '12dp'}, [
            V('TextView', None, {'android:text': '群二维码'}),
        ], w=M),
        row(None, None, [V('TextView', 'muc_textview_exit', {'android:text': '清空聊天记录'}, w=M)]),
        V('Button', 'muc_set_button', {'android:layout_margin': '16dp'}, w=M),
    ], w=M),
], w=M, h=M)
L['room_occupant_item'] = V('RelativeLayout', None, {'android:padding': '6dp'}, [
    V('ImageView', 'occupant_avatar', {'android:layout_centerHorizontal': 'true', 'android:contentDescription': '头像'},
      w='@dimen/user_img_big_size', h='@dimen/user_img_big_size'),
    V('ImageView', 'invite', {'android:layout_centerHorizontal': 'true', 'android:contentDescription': '邀请'},
      w='@dimen/user_img_big_size', h='@dimen/user_img_big_size'),
    V('ImageView', 'occupant_presence', {'android:layout_alignRight': '@id/occupant_avatar', 'android:layout_alignBottom': '@id/occupant_avatar',
                                         'android:src': '@drawable/voice_msg_blue_3', 'android:contentDescription': '在线'}, w='10dp', h='10dp'),
    V('ImageView', 'remove', {'android:layout_alignParentRight': 'true', 'android:src': '@drawable/voice_msg_white_3',
                              'android:contentDescription': '移除'}, w='18dp', h='18dp'),
    V('TextView', 'occupant_name', {'android:layout_below': '@id/occupant_avatar', 'android:layout_centerHorizontal': 'true',
                                    'android:textSize': '12sp', 'android:singleLine': 'true'}),
], w=M)

# @-mention picker (MucSelectRemindActivity)
L['mucselectremindactivity'] = V('RelativeLayout', None, {'android:background': '#FFFFFFFF'}, [
    V('ListView', 'userListView', None, w=M, h=M),
    V('lorvilix.usion.activity.muc.view.MyLetterListView', 'userLetterListView',
      {'android:layout_alignParentRight': 'true', 'android:background': '#10000000'}, w='24dp', h=M),
], w=M, h=M)
L['letterblockview'] = V('TextView', None, {'android:gravity': 'center', 'android:textSize': '36sp', 'android:textColor': '#FFFFFFFF',
                                             'android:background': '#AA000000'}, w='@dimen/letterblock_size', h='@dimen/letterblock_size')
L['remind_user_list_item'] = V('LinearLayout', None, VERT, [
    V('TextView', 'header', {'android:background': '#FFE8E8E8', 'android:paddingLeft': '10dp'}, w=M),
    V('LinearLayout', None, dict(HORZ, **{'android:padding': '6dp'}), [
        V('ImageView', 'avatar', {'android:contentDescription': '头像'}, w='@dimen/avarter_size', h='@dimen/avarter_size'),
        V('TextView', 'nick_name', {'android:paddingLeft': '8dp'}),
    ], w=M),
], w=M)

# Search in a room's history (MucSearchContentActivity and its MessageAdapter rows)
L['muc_chat_history_page'] = V('FrameLayout', None, {'android:background': '#FFF2F2F2'}, [V('LinearLayout', None, VERT, [
    V('LinearLayout', None, BAR, [
        V('Button', 'btn_back', {'android:text': '返回'}),
        V('EditText', 'search_msg_edit', {'android:layout_weight': '1', 'android:hint': '搜索聊天记录', 'android:background': '#FFFFFFFF',
                                          'android:singleLine': 'true'}, w='0dp'),
        V('Button', 'find_msg_btn', {'android:text': '搜索'}),
        V('ToggleButton', 'speaker', {'android:textOn': '扬声器', 'android:textOff': '听筒', 'android:visibility': 'gone'}),
    ], w=M),
    V('ListView', 'messages', {'android:layout_weight': '1', 'android:divider': '@null'}, w=M, h='0dp'),
    V('LinearLayout', None, dict(HORZ, **{'android:background': '#FFFFFFFF'}), [
        V('ImageButton', 'chat_history_page_previous', {'android:src': '@drawable/back', 'android:contentDescription': '上一页'}),
        V('EditText', 'chat_history_page_edit', {'android:inputType': 'number', 'android:minWidth': '48dp'}),
        V('TextView', 'totlepage', {'android:layout_weight': '1'}, w='0dp'),
        V('Button', 'chat_history_page_jump', {'android:text': '删除记录'}),
        V('ImageButton', 'btn_next', {'android:src': '@drawable/arrow_expand', 'android:contentDescription': '下一页'}),
    ], w=M),
], w=M, h=M),
    # covers the screen while the phone is held to the ear (proximity sensor)
    V('LinearLayout', 'touch_white_view', dict(VERT, **{'android:background': '#FF000000', 'android:visibility': 'gone'}), w=M, h=M),
], w=M, h=M)

def msg_row(left):
    side = 'android:layout_alignParentLeft' if left else 'android:layout_alignParentRight'
    to = 'android:layout_toRightOf' if left else 'android:layout_toLeftOf'
    return V('RelativeLayout', None, {'android:padding': '6dp'}, [
        V('TextView', 'timestampView', {'android:layout_centerHorizontal': 'true', 'android:textSize': '12sp'}),
        V('RelativeLayout', 'checkBoxParent', dict(GONE, **{'android:layout_below': '@id/timestampView', 'android:layout_alignParentLeft': 'true'}), [
            V('CheckBox', 'checkBox', None),
        ]),
        V('ImageView', 'avatarView', {'android:layout_below': '@id/timestampView', side: 'true', 'android:contentDescription': '头像'},
          w='@dimen/right_left_image_size', h='@dimen/right_left_image_size'),
        V('TextView', 'tv_name', {'android:layout_below': '@id/timestampView', to: '@id/avatarView', 'android:textSize': '12sp'}),
        V('RelativeLayout', 'voiceContainer', {'android:layout_below': '@id/tv_name', to: '@id/avatarView'}, [
            V('LinearLayout', 'list_item_content', dict(VERT, **{'android:padding': '@dimen/chat_bubble_padding',
                'android:background': '@drawable/chat_bubble_in' if left else '@drawable/chat_bubble_out'})),
            V('TextView', 'tipTextView', dict(GONE, **{'android:layout_below': '@id/list_item_content'})),
            V('ImageView', 'unreadView', dict(GONE, **{'android:layout_toRightOf': '@id/list_item_content', 'android:src': '@drawable/voice_msg_white_3'})),
        ]),
        V('ImageView', 'statusView', dict(GONE, **{'android:layout_alignBottom': '@id/voiceContainer', to: '@id/voiceContainer',
            'android:src': '@drawable/voice_msg_white_3'})),
        V('ProgressBar', 'progress', dict(GONE, **{'android:layout_alignBottom': '@id/voiceContainer', to: '@id/voiceContainer',
            'style': '?android:attr/progressBarStyleSmall'})),
    ], w=M)

L['message_list_item_left'] = msg_row(True)
L['message_list_item_right'] = msg_row(False)
L['message_list_item_file_message'] = V('TextView', 'messageView', {'android:gravity': 'center_vertical', 'android:minWidth': '60dp'})
L['message_list_item_image'] = V('RelativeLayout', None, None, [
    V('ImageView', 'imageView', {'android:adjustViewBounds': 'true', 'android:maxWidth': '160dp', 'android:maxHeight': '160dp',
                                 'android:contentDescription': '图片'}),
    V('TextView', 'labelView', {'android:text': '正在加载…', 'android:textSize': '12sp', 'android:visibility': 'gone'}),
])
L['message_list_item_file'] = V('RelativeLayout', None, None, [
    V('ImageView', 'iconView', {'android:src': '@drawable/file_icon_default', 'android:contentDescription': '文件'}),
    V('TextView', 'fileNameView', {'android:layout_toRightOf': '@id/iconView', 'android:singleLine': 'true'}),
    V('TextView', 'fileSizeView', {'android:layout_toRightOf': '@id/iconView', 'android:layout_below': '@id/fileNameView', 'android:textSize': '12sp'}),
    V('TextView', 'timeView', {'android:layout_alignParentRight': 'true', 'android:layout_below': '@id/fileNameView', 'android:textSize': '12sp'}),
    V('ProgressBar', 'progressView', {'style': '?android:attr/progressBarStyleHorizontal', 'android:max': '100', 'android:layout_below': '@id/iconView'}, w=M),
], w='240dp')
L['message_list_item_text'] = V('LinearLayout', None, VERT, [
    V('ImageView', None, {'android:src': '@drawable/chat_location_map', 'android:contentDescription': '位置'}),
    V('TextView', 'textView', {'android:maxWidth': '220dp', 'android:textSize': '13sp'}),
])
L['message_list_item_image_text'] = V('LinearLayout', None, HORZ, [
    V('ImageView', 'imageView', {'android:src': '@drawable/chat_default_avatar', 'android:contentDescription': '名片'},
      w='@dimen/right_left_image_size', h='@dimen/right_left_image_size'),
    V('TextView', 'imageTextView', {'android:padding': '6dp'}),
])
L['message_list_item_call'] = V('LinearLayout', None, VERT, [
    V('TextView', None, {'android:text': '邮件', 'android:textSize': '12sp'}),
    V('TextView', 'callView', {'android:textSize': '15sp', 'android:maxWidth': '220dp'}),
])
L['message_list_item_subtitle'] = V('TextView', None, {'android:maxWidth': '240dp', 'android:textSize': '16sp'})
L['message_list_item_video'] = V('RelativeLayout', None, None, [
    V('RelativeLayout', 'bubble_overlay', None, [
        V('lorvilix.usion.selfview.VideoPlayTextureView', 'videoView', None, w=M, h=M),
    ]),
    V('RelativeLayout', 'play_overlay', None, [
        V('ImageView', None, {'android:layout_centerInParent': 'true', 'android:src': '@drawable/btn_play', 'android:contentDescription': '播放'}),
    ]),
])

if __name__ == '__main__':
    for name, node in L.items():
        with open('src/main/res/layout/%s.xml' % name, 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + xml(node) + '\n')
