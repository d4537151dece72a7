package com.sellelor.settings.bean

// 模版源
const val TEMPLATE_JSON = """
{
	"id": 1234,
	"title": "企业级业务模板1 ",
	"type": 14,
	"version": 2,
	"creator": {
		"userId": 81313100
	},
	"customerCode": "12321",
	"info": {
		"status": 1,
		"level": 1,
		"scope": [
			"1_[productId]",
			"1_80_[tagId]",
			"2_80_[customerCode]",
			"3_80",
			"3_80_[tag_id]"
		]
	},
	"data": {
		"abilities": {
			"calendar": 1,
			"chat": 1,
			"contacts": 1,
			"roomReservation": 1,
			"threeDMeeting": 1,
			"airDrop": 1,
			"meetingDocuments": 1,
			"vip": 1
		},
		"rules": {			
			"mobile": {
				"calendar": {
					"name": {
						"zh": "我的日程",
						"en": "My calendar"
					},
					"authorization": 1,
					"listType": [1, 2, 3],
					"scheduleIcon": 1
				},
				"detail": {
					"invite": 1,
					"edit": 1,
					"cancel": 1,
					"copyLink": 1,
					"moreJoinMethods": 1,
					"roomReservation": 1,
					"scheduleAnother": 1,
					"acceptAndDecline": 1,
					"participantDetail": 1,
					"interactiveCard": 1,
					"chat": 1,
					"groupDiscussion": 1,
					"joinMeeting": {
						"show": 1,
						"name": {
							"zh": "不加入会议",
							"en": "Join Not Now"
						}
					}
				}
			}
		},
		"ui": {			
			"mobile": {
				"tabs": {
					"calendar": {
						"name": {
							"zh": "会议",
							"en": "Meeting"
						},
						"icon": {
							"default": "",
							"selected": ""
						}
					},

					"extended": [{
						"name": {
							"zh": "页面1号",
							"en": "Demo-1"
						},
						"icon": {
							"default": "https://bpic.51yuansu.com/pic3/cover/04/03/38/606e67bf8cd0a_610.jpg",
							"hover": "https://bpic.51yuansu.com/pic3/cover/04/03/38/606e67bf8cd0a_610.jpg",
							"selected": "https://bpic.51yuansu.com/pic3/cover/04/03/37/606e63a0306a7_610.jpg"
						},
						"link": "https://customize-test.example/example/index.html",
						"linkOpenMethod": 1,
						"key": "1702539322001"
					}, {
						"name": {
							"zh": "页面2号",
							"en": "Demo-2"
						},
						"icon": {
							"default": "https://bpic.51yuansu.com/pic3/cover/04/03/38/606e67bf8cd0a_610.jpg",
							"hover": "https://bpic.51yuansu.com/pic3/cover/04/03/38/606e67bf8cd0a_610.jpg",
							"selected": "https://bpic.51yuansu.com/pic3/cover/04/03/37/606e63a0306a7_610.jpg"
						},
						"link": "https://customize-test.example/example/index.html",
						"linkOpenMethod": 1,
						"key": "1702539322002"
					}, {
						"name": {
							"zh": "页面3号",
							"en": "Demo-3"
						},
						"icon": {
							"default": "https://bpic.51yuansu.com/pic3/cover/04/03/38/606e67bf8cd0a_610.jpg",
							"hover": "https://bpic.51yuansu.com/pic3/cover/04/03/38/606e67bf8cd0a_610.jpg",
							"selected": "https://bpic.51yuansu.com/pic3/cover/04/03/37/606e63a0306a7_610.jpg"
						},
						"link": "http://www.baidu.com",
						"linkOpenMethod": 2,
						"key": "1702539322003"
					}, {
						"name": {
							"zh": "页面4号",
							"en": "Demo-4"
						},
						"icon": {
							"default": "https://img.icons8.com/emoji/512/link-emoji.png",
							"hover": "https://bpic.51yuansu.com/pic3/cover/04/03/38/606e67bf8cd0a_610.jpg",
							"selected": "https://bpic.51yuansu.com/pic3/cover/04/03/37/606e63a0306a7_610.jpg"
						},
						"link": "http://www.baidu.com",
						"linkOpenMethod": 3,
						"key": "1702539322004"
					}, {
						"name": {
							"zh": "页面5号",
							"en": "Demo-5"
						},
						"icon": {
							"default": "https://img.icons8.com/emoji/512/link-emoji.png",
							"hover": "https://bpic.51yuansu.com/pic3/cover/04/03/38/606e67bf8cd0a_610.jpg",
							"selected": "https://bpic.51yuansu.com/pic3/cover/04/03/37/606e63a0306a7_610.jpg"
						},
						"link": "http://www.baidu.com",
						"linkOpenMethod": 3,
						"key": "1702539322005"
					}],
					"sortTabList": [{
						"key": "calendar",
						"sortNum": 1,
						"type": 1
					}, {
						"key": "chat",
						"sortNum": 6,
						"type": 1
					}, {
						"key": "meetingDocuments",
						"sortNum": 7,
						"type": 1
					}, {
						"key": "cloudDocument",
						"sortNum": 8,
						"type": 1
					}, {
						"key": "1702539322001",
						"sortNum": 9,
						"type": 2
					}, {
						"key": "1702539322002",
						"sortNum": 2,
						"type": 2
					}, {
						"key": "1702539322003",
						"sortNum": 3,
						"type": 2
					}, {
						"key": "1702539322004",
						"sortNum": 4,
						"type": 2
					}, {
						"key": "1702539322005",
						"sortNum": 5,
						"type": 2
					}]
				},
				"calendar": {
					"home": {
						"menus": [{
							"name": {
								"zh": "按钮1",
								"en": "Button 1"
							},
							"icon": {
								"default": "http://xxxx.png",
								"selected": "http://xxx.png"
							},
							"link": "http://xxxxx",
							"linkOpenMethod": 2
						}],
						"scheduleMeetingBtn": {
							"show": 1,
							"name": {
								"zh": "约视频会议",
								"en": "Schedule"
							},
							"icon": {
								"default": "https://s1.aigei.com/src/img/png/ef/efd714270fdd44f485156053901ecb51.png?imageMogr2/auto-orient/thumbnail/!132x132r/gravity/Center/crop/132x132/quality/85/%7Cwatermark/3/image/aHR0cHM6Ly9zMS5haWdlaS5jb20vd2F0ZXJtYXJrLzYwLTEucG5nP2U9MTczNTQ4ODAwMCZ0b2tlbj1QN1MyWHB6ZnoxMXZBa0FTTFRrZkhON0Z3LW9PWkJlY3FlSmF4eXBMOmZTYlRIZ1Q2aGhxSnQ4bGczaWZ1dWlVWldNQT0=/dissolve/20/gravity/NorthWest/dx/36/dy/67/ws/0.0/wst/0&e=1735488000&token=YOUR_ACCESS_KEY:YOUR_SIGNATURE",
								"selected": "https://s1.aigei.com/src/img/png/ef/efd714270fdd44f485156053901ecb51.png?imageMogr2/auto-orient/thumbnail/!132x132r/gravity/Center/crop/132x132/quality/85/%7Cwatermark/3/image/aHR0cHM6Ly9zMS5haWdlaS5jb20vd2F0ZXJtYXJrLzYwLTEucG5nP2U9MTczNTQ4ODAwMCZ0b2tlbj1QN1MyWHB6ZnoxMXZBa0FTTFRrZkhON0Z3LW9PWkJlY3FlSmF4eXBMOmZTYlRIZ1Q2aGhxSnQ4bGczaWZ1dWlVWldNQT0=/dissolve/20/gravity/NorthWest/dx/36/dy/67/ws/0.0/wst/0&e=1735488000&token=YOUR_ACCESS_KEY:YOUR_SIGNATURE"
							}
						},
						"quickJoin": 1
					}
				},
				"service": {
					"show": 1,
					"toolkit": 1,
					"airDrop": 1,
					"onlineService": 1,
					"personalMeetingId": 1,
					"accessNumber": 1,
					"feedback": 1,
					"about": 1,
					"contacts": 1,
					"accountInfo": {
						"show": 1,
						"extended": [{
								"name": {
									"zh": "叉叉",
									"en": "xxxx"
								},
								"link": "http://www.baidu.com",
								"linkOpenMethod": 3
							},
							{
								"name": {
									"zh": "叉叉",
									"en": "xxxx"
								},
								"link": "http://www.baidu.com",
								"linkOpenMethod": 2
							},
							{
								"name": {
									"zh": "叉叉",
									"en": "xxxx"
								},
								"link": "http://www.baidu.com",
								"linkOpenMethod": 2
							}
						]
					},
					"setting": {
						"show": 1,
						"meeting": 0,
						"general": 0,
						"notification": {
							"show": 1,
							"meetingInfo": 1,
							"duration": 1,
							"privilege": 1,
							"push": 1,
							"when": 1,
							"scope": 1,
							"detail": 1
						}
					}
				}
			}
		}
	}
}
"""

// 测试页面地址
const val TEST_PAGE_URL = "https://customize-test.example/example/index.html"
